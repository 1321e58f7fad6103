/*
 * Scans QR codes from the camera preview and hands the decoded text back to the caller as two
 * parsed objects. onResume opens the camera with its preview bound to the layout's surface,
 * onPause releases it, and every frame in between reaches onPreviewFrame. A frame that does not
 * decode, or whose text is not JSON, is dropped, so scanning goes on until one succeeds; that one
 * sets RESULT_OK and finishes.
 */
package com.daltelio.zx.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.daltelio.zx.R;
import com.daltelio.zx.model.GroupQR;
import com.daltelio.zx.model.QrCodeInfo;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫一扫：解码相机预览帧里的二维码，把用户信息和群组信息（qrcodeinfo、groupqr）交回
 */
public class CaptureActivity extends Activity implements Camera.PreviewCallback {
    private Camera camera;
    private SurfaceView surfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
        } catch (IOException e) {
            Log.e("xl", "相机预览失败", e);
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // Clearing the callback before stopping and releasing keeps frames from arriving for a
            // camera that is gone.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole frame is read with no crop, and only its luminance plane, the first
        // width*height bytes, is used: 307200 bytes for a 640x480 preview.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        String text;
        try {
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return;
        }
        Log.i("xl", "扫描结果：" + text);
        Intent intent = new Intent();
        try {
            // The same text fills both extras; if either parse throws, the frame is ignored and
            // scanning continues.
            intent.putExtra("qrcodeinfo", JSON.parseObject(text, QrCodeInfo.class));
            intent.putExtra("groupqr", JSON.parseObject(text, GroupQR.class));
        } catch (JSONException e) {
            return;
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Finishing without setting a result leaves the caller with RESULT_CANCELED.
     */
    public void back(View view) {
        finish();
    }
}
