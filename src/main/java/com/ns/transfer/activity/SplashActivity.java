/*
 * A splash screen. When the window gains focus, it either shows a popup or schedules a jump to
 * TransferActivity after STAY_TIME. The popup appears when Utils.isZoomyWifi is true or the app
 * was opened by a web link to 192.168.100.1. It offers to open that address's page in a browser,
 * go to the main screen, or close and continue the timed jump.
 */
package com.ns.transfer.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ns.transfer.util.Utils;
import com.zalmeto.yun.xiaoyunearn.R;

public class SplashActivity extends Activity implements View.OnClickListener
{
    /**
     * Delay in milliseconds before the automatic jump.
     */
    private static final int STAY_TIME = 3000;

    private PopupWindow mDialog;

    private RelativeLayout mRoot;

    /**
     * Any message does the jump. Only what 0 is ever sent.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage( Message msg )
        {
            finish();
            startActivity( new Intent( SplashActivity.this,TransferActivity.class ) );
        }
    };

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_splash );

    }

    @Override
    public void onWindowFocusChanged( boolean hasFocus )
    {
        super.onWindowFocusChanged( hasFocus );
        // This runs on every focus gain, not only the first; a pending jump is replaced, so
        // TransferActivity starts once.
        if( hasFocus )
        {
            if( Utils.isZoomyWifi( this ) || isFromWeb() )
            {
                showDialog();
            }
            else
            {
                mHandler.removeMessages( 0 );
                mHandler.sendEmptyMessageDelayed( 0,STAY_TIME );
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        if( mDialog != null && mDialog.isShowing() )
        {
            mDialog.dismiss();
            mDialog = null;
        }
        // leaving the splash cancels the timed jump
        mHandler.removeMessages( 0 );
        super.onBackPressed();
    }

    private void showDialog()
    {
        if( mDialog == null )
        {
            View view = LayoutInflater.from( this ).inflate( R.layout.splash_dialog,null );
            // The popup's own root view is also its anchor in showAtLocation.
            mRoot = view.findViewById( R.id.root );
            ImageView close = view.findViewById( R.id.close );
            TextView wifi = view.findViewById( R.id.wifi );
            TextView goHome = view.findViewById( R.id.go_home );
            close.setOnClickListener( this );
            wifi.setOnClickListener( this );
            goHome.setOnClickListener( this );

            mDialog = new PopupWindow( view,ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT );
        }

        // Keeps repeated focus gains from showing it twice.
        if( !mDialog.isShowing() )
        {
            mDialog.showAtLocation( mRoot,Gravity.CENTER,0,0 );
        }
    }

    /**
     * True only for an ACTION_VIEW intent whose data is an http URL with host 192.168.100.1. An
     * intent with no action gives false.
     */
    private boolean isFromWeb()
    {
        Intent intent = getIntent();
        if( intent.getAction() == null )
        {
            return false;
        }
        return intent.getAction().equals( Intent.ACTION_VIEW ) &&
                "http".equals( intent.getScheme() ) &&
                "192.168.100.1".equals( intent.getData().getHost() );
    }

    @Override
    public void onClick( View view )
    {
        switch( view.getId() )
        {
        case R.id.close:        //关闭
            mDialog.dismiss();
            // Closing the popup falls back to the normal timed jump.
            mHandler.sendEmptyMessageDelayed( 0,STAY_TIME );
            break;

        case R.id.wifi:         //跳转到界面
            mDialog.dismiss();
            // Opens the page at that address in a browser and ends the splash without opening
            // TransferActivity.
            Uri uri = Uri.parse( "http://192.168.100.1:8000/test/udisk/web/index.php" );
            Intent browserIntent = new Intent( Intent.ACTION_VIEW,uri );
            startActivity( browserIntent );
            finish();
            break;

        case R.id.go_home:      //前往主界面
            mDialog.dismiss();
            finish();
            startActivity( new Intent( this,TransferActivity.class ) );
            break;
        }
    }
}
