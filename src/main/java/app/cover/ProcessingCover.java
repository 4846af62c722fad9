/*
 * Lays a cover with a top bar and a bottom bar over an activity's content view and slides it in
 * and out. create gives an empty instance, and attach or attachTo must run before anything else,
 * because it inflates the views that every setter and show/hide use. Taps on the three text views
 * go to one ProcessingCoverListener. When an action bar is given, show hides it and hiding the
 * cover shows it again. The useTopView flag picks whether show and hide act on the top bar alone
 * or on the whole cover.
 */
package app.cover;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.util.AnimationFactory;

import com.melsafen.cn.daily.R;

public class ProcessingCover {
    private AppCompatActivity activity;
    private ActionBar actionBar;
    private ViewGroup rootView;
    private ViewGroup coverView;
    private ViewGroup topView;
    private RelativeLayout bottomView;

    private TextView titleText;
    private TextView topLeftText;
    private TextView topRightText;
    private TextView bottomRightText;
    private ProcessingCoverListener listener;

    private boolean toggled = false;
    private boolean useTopView = true;
    private boolean rightEnabled = false;

    public static ProcessingCover create() {
        return new ProcessingCover();
    }

    private ProcessingCover() {}

    /**
     * All three callbacks are empty, for callers that want no reaction to taps.
     */
    public static class NoOpCoverListener implements ProcessingCoverListener {
        @Override
        public void onTopLeftClick() {
        }

        @Override
        public void onTopRightClick() {
        }

        @Override
        public void onBottomClick() {
        }
    }

    public interface ProcessingCoverListener {
        void onTopLeftClick();
        void onTopRightClick();
        void onBottomClick();
    }

    private void initViews() {
        // android.R.id.content is the frame that holds the activity's own layout, so the cover is
        // added on top of it.
        rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);

        // Passing rootView with attachToRoot false gives the cover layout params from that parent
        // without adding it; addView below does the adding.
        coverView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.cover_processing_view, rootView, false);
        topView = coverView.findViewById(R.id.cover_view_top);
        bottomView = coverView.findViewById(R.id.cover_bottom_view);

        // With useTopView, the cover stays in place but its top bar starts hidden; otherwise the
        // whole cover starts hidden.
        if (useTopView) {
            topView.setVisibility(View.GONE);
        } else {
            coverView.setVisibility(View.GONE);
        }

        rootView.addView(coverView);

        titleText = topView.findViewById(R.id.cover_top_tv_title);

        topLeftText = topView.findViewById(R.id.cover_top_tv_left);
        topLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides without animation before the listener runs, so the callback sees the cover
                // already gone.
                hide();
                if (listener != null) {
                    listener.onTopLeftClick();
                }
            }
        });

        topRightText = topView.findViewById(R.id.cover_top_tv_right);
        topRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTopRightClick();
                }
            }
        });

        bottomRightText = bottomView.findViewById(R.id.cover_bottom_tv_right);
        bottomRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips on each tap; starting from false, the first tap leaves it true and the
                // second leaves it false.
                toggled = !toggled;
                if (listener != null) {
                    listener.onBottomClick();
                }
            }
        });
    }

    public ProcessingCover attachTo(AppCompatActivity activity) {
        // No action bar is passed, so show and hide leave the activity's bar as it is.
        return attach(activity, null);
    }

    public ProcessingCover attach(AppCompatActivity activity, ActionBar actionBar) {
        this.activity = activity;
        this.actionBar = actionBar;
        initViews();
        return this;
    }

    public void hide() {
        hideCover(false);
    }

    public void hideCover(boolean showAnim) {
        // The action bar is shown first, in both the animated and the immediate path.
        if (actionBar != null) {
            actionBar.show();
        }

        if (showAnim) {
            // Slides the top bar from 0 to -200, in the offsets AnimationFactory takes. The view
            // is set GONE only when the animation ends, so it stays visible while it slides.
            Animation anim = AnimationFactory.slideAnimation(0, -200);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (useTopView) {
                        topView.setVisibility(View.GONE);
                    } else {
                        coverView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            topView.startAnimation(anim);
        } else {
            if (useTopView) {
                topView.setVisibility(View.GONE);
            } else {
                coverView.setVisibility(View.GONE);
            }
        }
    }

    public boolean isRightEnabled() {
        return rightEnabled;
    }

    public ProcessingCover setBottomEnabled(boolean enabled) {
        // Must run after attach, because bottomRightText is set in initViews. Clickability and
        // background change together, so the look matches whether taps reach the listener.
        bottomRightText.setClickable(enabled);
        if (enabled) {
            bottomRightText.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_app));
        } else {
            bottomRightText.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_9F9F9F));
        }
        return this;
    }

    public ProcessingCover setListener(ProcessingCoverListener listener) {
        this.listener = listener;
        return this;
    }

    public ProcessingCover setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    public ProcessingCover setTopRightEnabled(boolean enabled) {
        // This is what controls clickability and text colour; setTopRightText only records a flag.
        topRightText.setClickable(enabled);
        if (enabled) {
            topRightText.setTextColor(ContextCompat.getColor(activity, R.color.color_FFFFFF));
        } else {
            topRightText.setTextColor(ContextCompat.getColor(activity, R.color.color_333333));
        }
        return this;
    }

    public ProcessingCover setTopRightText(String text, boolean enabled) {
        this.topRightText.setText(text);
        // Only stored for isRightEnabled; clickability and colour change only through
        // setTopRightEnabled.
        this.rightEnabled = enabled;
        return this;
    }

    public void show() {
        if (useTopView) {
            // Returns early when the bar is already visible, so repeated show calls neither replay
            // the slide-in nor touch the action bar.
            if (topView.getVisibility() == View.VISIBLE) {
                return;
            }
            topView.setVisibility(View.VISIBLE);
        } else {
            if (coverView.getVisibility() == View.VISIBLE) {
                return;
            }
            coverView.setVisibility(View.VISIBLE);
        }

        // In both modes only the top bar slides down, from -100 to 0; after that the action bar is
        // hidden if one was given.
        Animation anim = AnimationFactory.slideAnimation(-100, 0);
        topView.startAnimation(anim);
        if (actionBar != null) {
            actionBar.hide();
        }
    }
}
