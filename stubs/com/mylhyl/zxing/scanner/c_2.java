// Stand-in for mylhyl zxing-scanner's scan-completion listener (not served); the app calls it by
// its one-letter name.
package com.mylhyl.zxing.scanner;

import android.graphics.Bitmap;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public interface c_2 {
    void a(Result result, ParsedResult parsedResult, Bitmap barcode);
}
