/*
 * A menu of ways to share the app. The wifi, qr and more_share buttons open WifiShareActivity,
 * QRCodeActivity and MoreShareActivity. The zoomy and bluetooth buttons only show a toast and open
 * nothing.
 */
package com.ns.transfer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ns.transfer.util.Utils;
import com.zalmeto.yun.xiaoyunearn.R;

public class ShareActivity extends Activity implements View.OnClickListener
{
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_share );
        init();
    }

    private void init()
    {
        findViewById( R.id.zoomy ).setOnClickListener( this );
        findViewById( R.id.wifi ).setOnClickListener( this );
        findViewById( R.id.bluetooth ).setOnClickListener( this );
        findViewById( R.id.qr ).setOnClickListener( this );
        findViewById( R.id.more_share ).setOnClickListener( this );
    }

    @Override
    public void onClick( View view )
    {
        switch( view.getId() )
        {
            case R.id.zoomy:
                // The same toast is used for bluetooth.
                Utils.showToast( this,"建设中..." );
                break;

            case R.id.wifi:
                startActivity( new Intent( this,WifiShareActivity.class ) );
                break;

            case R.id.bluetooth:
                Utils.showToast( this,"建设中..." );
                break;

            case R.id.qr:
                startActivity( new Intent( this,QRCodeActivity.class ) );
                break;

            case R.id.more_share:
                startActivity( new Intent( this,MoreShareActivity.class ) );
                break;
        }
    }
}
