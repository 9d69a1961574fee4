/*
 * Scans a QR code from the camera preview and opens a page for the decoded psn. onResume gets the
 * camera permission and opens the camera, and surfaceCreated supplies the display; whichever
 * arrives second starts the preview. Each frame goes through onPreviewFrame; a psn that passes
 * getCheckSum sets routing and is looked up through HouseApi, whose answer picks the next page and
 * finishes this activity. A failed lookup clears routing so frames are decoded again, and onPause
 * releases the camera.
 */
package com.peltarel.house.zxing.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.peltarel.house.R;
import com.peltarel.house.api.remote.HouseApi;
import com.peltarel.house.bean.DetailControllerBean;
import com.peltarel.house.bean.SimpleBackPage;
import com.peltarel.house.bean.base.ResultBean;
import com.peltarel.house.utils.CommonUtils;
import com.peltarel.house.utils.UIHelper;
import com.peltarel.house.utils.gson.GsonHelper;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * 扫描家报二维码: 预览帧中解出的psn查询家报详情, 已被注册的进入CONTROLLER_IS_EXISTED, 未注册的进入FILL_NEW_CONTROLLER
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private SurfaceHolder holder;
    /**
     * Lets the permission be requested only once; after the system dialog closes, onResume runs
     * again, and a still-missing permission then ends the activity.
     */
    private boolean askedPermission;
    /**
     * 正在查询已解出的psn, 期间不再解码
     */
    private boolean routing;
    /**
     * The last psn that failed the checksum; repeated frames of the same code then show no new
     * toast.
     */
    private String lastBadPsn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((SurfaceView) findViewById(R.id.sv_preview)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, the camera reopened here replaces the one released in
        // onPause.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (!askedPermission) {
            askedPermission = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            Toast.makeText(this, "没有相机权限,无法扫码", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is cleared before stopping and releasing, so no frame is delivered to a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void openCamera() {
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        camera.setPreviewCallback(this);
        // The preview needs both a camera and a surface, so it starts here only if surfaceCreated
        // has already run.
        if (holder != null) startPreview();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        // Covers the other order, where the camera was opened before the surface existed.
        if (camera != null) startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (routing) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole frame is used, with no crop or mirroring; only the luminance plane at the
        // start of data is read.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        String psn;
        try {
            // A ReaderException means no readable QR code in this frame, so it is dropped and the
            // next frame is tried; the text is trimmed before checking.
            psn = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText().trim();
        } catch (ReaderException e) {
            return;
        }
        // An empty checksum means the psn is empty or holds characters other than letters and
        // digits.
        if (TextUtils.isEmpty(CommonUtils.getCheckSum(psn))) {
            // 同一个错误的码只提示一次
            if (!psn.equals(lastBadPsn)) Toast.makeText(this, "参数错误,请重新扫码", Toast.LENGTH_SHORT).show();
            lastBadPsn = psn;
            return;
        }
        // Set before the request so frames arriving during the network call are skipped at the top
        // of this method.
        routing = true;
        route(psn);
    }

    private void route(final String psn) {
        HouseApi.getControllerDetail(psn, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(CaptureActivity.this, R.string.request_error_hint, Toast.LENGTH_SHORT).show();
                // Clearing routing lets the next preview frame be decoded, so the user can scan
                // again.
                routing = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    Type type = new TypeToken<ResultBean<DetailControllerBean>>() {
                    }.getType();
                    ResultBean<DetailControllerBean> resultBean = GsonHelper.createGson().fromJson(responseString, type);
                    // Only the first data item is used; an empty list or a parse error throws and
                    // goes to the catch below.
                    DetailControllerBean bean = resultBean.getData().get(0);
                    Bundle args = new Bundle();
                    args.putString("psn", psn);
                    args.putSerializable("bean", bean);
                    // 已有注册者的进入占有/解绑页面, 否则填写新家报
                    UIHelper.showSimpleBackActivity(CaptureActivity.this, args, TextUtils.isEmpty(bean.getRegisterUser())
                            ? SimpleBackPage.FILL_NEW_CONTROLLER : SimpleBackPage.CONTROLLER_IS_EXISTED);
                    // Finishing removes the scanner from the back stack, so Back from the next
                    // page does not return to it.
                    finish();
                } catch (Exception e) {
                    // Sends parse failures down the same path as HTTP failures, which shows the
                    // error hint and clears routing.
                    onFailure(statusCode, headers, responseString, e);
                }
            }
        });
    }
}
