package cn.bingoogolapple.qrcode.core;

/**
 * Plain stand-in for the BGAQRCode library's camera scanning view: a camera is a device, and
 * nothing here places the view, so only its Delegate stands, the callback interface that a host
 * of scanning implements (DiscernQRCodeDialog, which gets its results from QRCodeDecoder).
 */
public class QRCodeView {

    public interface Delegate {

        /** A QR code was read; result is its text, or null when none was found. */
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
