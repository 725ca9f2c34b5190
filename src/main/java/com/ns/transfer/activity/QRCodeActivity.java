/*
 * Shows a QR code for a fixed download URL and the size of the local GetMe.apk. When that file is
 * absent, it shows the fixed text "00.0 MB" instead.
 */
package com.ns.transfer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ns.transfer.util.Utils;
import com.zalmeto.yun.xiaoyunearn.R;

import java.io.File;

public class QRCodeActivity extends Activity
{

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_qr_code );
        ImageView image = findViewById( R.id.code );
        image.setImageBitmap( Utils.createQRCode( "http://downloads.example/file/GetMe.apk" ) );
        TextView size = findViewById( R.id.size );
        // The file name is appended to getApkDir with no separator added here.
        File file = new File( Utils.getApkDir() + "GetMe.apk" );
        if( file.exists() )
        {
            size.setText( "Size : " + Utils.getFileSize( file.length() ) );
        }
        else
        {
            size.setText( "Size : " +"00.0 MB" );
        }

    }
}
