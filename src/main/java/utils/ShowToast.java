/*
 * Keeps one static Toast built from the application context, so each later call only swaps its
 * text and shows it again instead of queuing a new toast.
 */
package utils;

import android.content.Context;
import android.widget.Toast;

import com.seltetia.taidaehome.MyApplication;

public class ShowToast        {
    private static Toast toast;

    /**
     * 显示提示
     *
     * @param context 上下文
     * @param content 提示内容
     */
    public static void ShowToast(Context context, String content) {
        if (toast == null) {
            toast = Toast.makeText(MyApplication.getContext(), content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);
        }
        toast.show();
    }
}
