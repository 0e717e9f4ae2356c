// A small stand-in for the uk.co.deanwild.materialshowcaseview library, written for this app:
// a one-time hint over a view. show() lays a semi-transparent overlay over the activity's window,
// outlines the target view and shows the content text with a dismiss button. Dismissing removes
// the overlay and, for a singleUse id, records the id so the hint is not shown again.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {
    private static final String PREFS = "showcase_stand_in_prefs";

    private final Activity activity;
    private final TextView content;
    private final Button dismiss;
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private boolean rectangle;
    private String singleUseId;

    private MaterialShowcaseView(Activity activity) {
        super(activity);
        this.activity = activity;
        setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        setWillNotDraw(false);
        setClickable(true); // the hint covers the screen until dismissed
        float dp = getResources().getDisplayMetrics().density;
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(3 * dp);
        outline.setColor(Color.WHITE);

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (24 * dp);
        box.setPadding(pad, pad, pad, pad);
        content = new TextView(activity);
        content.setTextColor(Color.WHITE);
        content.setTextSize(18);
        dismiss = new Button(activity);
        dismiss.setOnClickListener(v -> hide());
        box.addView(content);
        box.addView(dismiss);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL));
    }

    private boolean alreadyShown() {
        return singleUseId != null && activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(singleUseId, false);
    }

    private void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (singleUseId != null) {
            activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putBoolean(singleUseId, true).apply();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (target == null || target.getWidth() == 0) {
            return;
        }
        int[] at = new int[2];
        int[] self = new int[2];
        target.getLocationInWindow(at);
        getLocationInWindow(self);
        float left = at[0] - self[0];
        float top = at[1] - self[1];
        float pad = 8 * getResources().getDisplayMetrics().density;
        if (rectangle) {
            canvas.drawRect(left - pad, top - pad, left + target.getWidth() + pad,
                    top + target.getHeight() + pad, outline);
        } else {
            float radius = Math.max(target.getWidth(), target.getHeight()) / 2f + pad;
            canvas.drawCircle(left + target.getWidth() / 2f, top + target.getHeight() / 2f, radius, outline);
        }
    }

    public static class Builder {
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder withRectangleShape() {
            view.rectangle = true;
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.dismiss.setText(text);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.content.setText(text);
            return this;
        }

        /** Shows the hint only until it has been dismissed once for this id. */
        public Builder singleUse(String id) {
            view.singleUseId = id;
            return this;
        }

        /** Adds the hint over the activity's window, unless its singleUse id was already dismissed. */
        public MaterialShowcaseView show() {
            if (!view.alreadyShown()) {
                ((ViewGroup) view.activity.getWindow().getDecorView()).addView(view,
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            return view;
        }
    }
}
