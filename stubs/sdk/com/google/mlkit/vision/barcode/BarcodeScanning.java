// Stand-in for ML Kit barcode scanning (com.google.mlkit.vision.barcode): a QR scanner that decodes with ZXing.
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class BarcodeScanning {

    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new QrBarcodeScanner(options);
    }

    /** Only QR codes are decoded; a scanner asked for other formats alone finds nothing. */
    private static final class QrBarcodeScanner implements BarcodeScanner {
        private final BarcodeScannerOptions options;
        private volatile boolean closed;

        QrBarcodeScanner(BarcodeScannerOptions options) {
            this.options = options;
        }

        @Override
        public Task<List<Barcode>> process(InputImage image) {
            if (closed) {
                return Tasks.forException(new IllegalStateException("This detector is already closed!"));
            }
            int formats = options.getBarcodeFormats();
            if (formats != Barcode.FORMAT_ALL_FORMATS && (formats & Barcode.FORMAT_QR_CODE) == 0) {
                return Tasks.forResult(Collections.<Barcode>emptyList());
            }
            try {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(image.toLuminanceSource()));
                Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
                hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
                hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                Result result;
                try {
                    result = new QRCodeReader().decode(bitmap, hints);
                } catch (ReaderException e) {
                    // the finder patterns of a clean generated code are now and then missed: read it as a code alone
                    hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
                    result = new QRCodeReader().decode(bitmap, hints);
                }
                List<Barcode> barcodes = new ArrayList<>();
                barcodes.add(new Barcode(Barcode.FORMAT_QR_CODE, result.getText()));
                return Tasks.forResult(barcodes);
            } catch (NotFoundException e) {
                return Tasks.forResult(Collections.<Barcode>emptyList());
            } catch (ReaderException e) {
                // A code was seen but could not be read (checksum or format): nothing usable in this frame.
                return Tasks.forResult(Collections.<Barcode>emptyList());
            } catch (RuntimeException e) {
                return Tasks.forException(e);
            }
        }

        @Override
        public void close() {
            closed = true;
        }
    }
}
