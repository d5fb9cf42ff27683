package alroto.com.outlibrary.point;

import android.content.Context;

import alroto.com.outlibrary.util.Logger;
import alroto.com.outlibrary.util.SharedPref;

/**
 * Desc: 打点, events are logged and counted locally (key "dot_" + event)
 */

public class DotUtil {

    public static void sendEvent(Context context, String event) {
        Logger.d("dot event:" + event);
        SharedPref.setInt(context, "dot_" + event, SharedPref.getInt(context, "dot_" + event, 0) + 1);
    }

}
