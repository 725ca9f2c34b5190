/*
 * Shares a text through ShareSDK to Facebook, Twitter or WhatsApp. The text is the user's typed
 * words followed by a fixed recommendation line with the APK download URL. A button press shows a
 * progress dialog that cannot be cancelled and starts the share. The platform listener reports
 * success, failure or cancel through mHandler, which hides the dialog and toasts the matching
 * string.
 */
package com.ns.transfer.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.ns.transfer.util.HttpUtil;
import com.ns.transfer.util.Utils;
import com.zalmeto.yun.xiaoyunearn.R;

import java.util.HashMap;

public class MoreShareActivity extends Activity implements View.OnClickListener
{
    private EditText mContent;

    private TextView mText;

    private ProgressDialog mProgressDialog;

    /**
     * With no Looper given, the handler binds to the thread that creates the activity, so results
     * are shown there whatever thread the listener runs on.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage( Message msg )
        {
            if( msg.what == 0 )
            {
                hideProgressDialog();
                Utils.showToast( MoreShareActivity.this,msg.obj.toString() );
            }
        }
    };

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_more_share );
        init();
    }

    private void init()
    {
        mContent = findViewById( R.id.content );
        mText = findViewById( R.id.text );
        // Built once here. share reads it back from the TextView.
        mText.setText( getString( R.string.transfer_share_text ) + " " + HttpUtil.URL_APK_DOWNLOAD );

        findViewById( R.id.facebook ).setOnClickListener( this );
        findViewById( R.id.twitter ).setOnClickListener( this );
        findViewById( R.id.whatsapp ).setOnClickListener( this );
    }

    @Override
    public void onClick( View view )
    {
        switch( view.getId() )
        {
        case R.id.facebook:
            share( "Facebook" );
            break;

        case R.id.twitter:
            share( "Twitter" );
            break;

        case R.id.whatsapp:
            share( "WhatsApp" );
            break;

        }
    }

    private void share( String platformName )
    {
        showProgressDialog( getString( R.string.sharing ) );
        // The user's words, then the fixed recommendation with the download link.
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType( Platform.SHARE_TEXT );
        // The typed text is trimmed. If it is empty, the shared text starts with the newline.
        params.setText( mContent.getText().toString().trim() + "\n" + mText.getText() );
        getPlatform( platformName ).share( params );
    }

    private void showProgressDialog( String message )
    {
        // Created on first use and reused. Because it cannot be cancelled, it stays until a share
        // result hides it.
        if( mProgressDialog == null )
        {
            mProgressDialog = new ProgressDialog( this );
            mProgressDialog.setCancelable( false );
        }
        // When the dialog is already showing, its message is left unchanged.
        if( !mProgressDialog.isShowing() )
        {
            mProgressDialog.setMessage( message );
            mProgressDialog.show();
        }
    }

    private void hideProgressDialog()
    {
        if( mProgressDialog != null && mProgressDialog.isShowing() )
        {
            mProgressDialog.dismiss();
        }
    }

    private void showShareResult( String result )
    {
        Message msg = Message.obtain();
        // 0 is the only code the handler acts on.
        msg.what = 0;
        msg.obj = result;
        mHandler.sendMessage( msg );
    }

    /**
     * Each share sets a new listener on the platform, replacing the one from a previous share.
     * Each of the three outcomes reports its own string.
     */
    private Platform getPlatform( String platformName )
    {
        Platform platform = ShareSDK.getPlatform( platformName );
        platform.setPlatformActionListener( new PlatformActionListener()
        {
            @Override
            public void onComplete( Platform platform,int action,HashMap<String, Object> res )
            {
                showShareResult( getString( R.string.share_success ) );
            }

            @Override
            public void onError( Platform platform,int action,Throwable t )
            {
                showShareResult( getString( R.string.share_failed ) );
            }

            @Override
            public void onCancel( Platform platform,int action )
            {
                showShareResult( getString( R.string.share_canceled ) );
            }
        } );
        return platform;
    }
}
