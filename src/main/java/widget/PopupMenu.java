package widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A drop-down menu shown in a PopupWindow. Its content is a layout whose direct children that have
 * an id are the menu items: each item gets the item background colour, the hover colour while it is
 * pressed, and a tap closes the menu and hands the item view to the OnMenuItemSelectedListener.
 * Colours are ARGB ints. The window itself is transparent: the layout's root background is what shows
 * behind the items.
 */
public class PopupMenu {

    public interface OnMenuItemSelectedListener {
        void onMenuItemSelected(View menuItem);
    }

    private final ViewGroup mMenuLayout;
    private final PopupWindow mPopupWindow;
    private int mItemBackgroundColor = Color.TRANSPARENT;
    private int mItemHoverBackgroundColor = 0x22000000;
    private OnMenuItemSelectedListener mListener;

    public PopupMenu(ViewGroup menuLayout) {
        mMenuLayout = menuLayout;
        mPopupWindow = new PopupWindow(menuLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside the menu close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        View.OnClickListener itemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onMenuItemSelected(v);
                }
            }
        };
        for (int i = 0; i < menuLayout.getChildCount(); i++) {
            View item = menuLayout.getChildAt(i);
            if (item.getId() != View.NO_ID) {
                item.setOnClickListener(itemClick);
            }
        }
        applyItemBackgrounds();
    }

    public void setMenuItemBackgroundColor(int color) {
        mItemBackgroundColor = color;
        applyItemBackgrounds();
    }

    public void setMenuItemHoverBackgroundColor(int color) {
        mItemHoverBackgroundColor = color;
        applyItemBackgrounds();
    }

    public void setOnMenuItemSelectedListener(OnMenuItemSelectedListener listener) {
        mListener = listener;
    }

    /** Shows the menu below the anchor, moved by the given offsets in pixels. */
    public void show(View anchor, int xOffset, int yOffset) {
        mPopupWindow.showAsDropDown(anchor, xOffset, yOffset);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    private void applyItemBackgrounds() {
        for (int i = 0; i < mMenuLayout.getChildCount(); i++) {
            View item = mMenuLayout.getChildAt(i);
            if (item.getId() != View.NO_ID) {
                StateListDrawable background = new StateListDrawable();
                background.addState(new int[]{android.R.attr.state_pressed},
                        new ColorDrawable(mItemHoverBackgroundColor));
                background.addState(new int[]{}, new ColorDrawable(mItemBackgroundColor));
                item.setBackground(background);
            }
        }
    }
}
