package alroto.com.outlibrary.util;

import android.content.Context;

/**
 * Desc: 尺寸转换
 */

public class UtilUISizeHelper {

    public static int dpTopx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
