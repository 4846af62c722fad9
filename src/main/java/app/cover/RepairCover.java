/*
 * Lays a hidden cover with a top bar and a bottom bar over an activity's content view; show slides
 * it in and hide takes it out. create gives an empty instance, and attachTo must come before any
 * setter or show/hide, since it inflates the layout and finds every view. Taps on cancel,
 * select-all, acceptance and distribution go to one RepairCoverListener. Select-all also keeps a
 * toggle that slides the cover out when it turns off.
 */
package app.cover;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AnimationFactory;

import com.melsafen.cn.daily.R;

public class RepairCover {
    private AppCompatActivity activity;
    private ViewGroup rootView;
    private ViewGroup coverView;
    private ViewGroup topView;
    private ViewGroup bottomView;

    private TextView titleText;
    private TextView cancelText;
    private View distributionView;
    private boolean selectAllToggled = false;

    private RepairCoverListener listener;

    public static RepairCover create() {
        return new RepairCover();
    }

    private RepairCover() {
    }

    /**
     * Every callback is empty, so a subclass overrides only the ones it needs; being abstract, it
     * must be subclassed to be used.
     */
    public static abstract class RepairCoverListenerAdapter implements RepairCoverListener {
        @Override public void onCancelClick() {

        }

        @Override
        public void onSelectAllClick(boolean toggled) {

        }

        @Override
        public void onAcceptanceClick() {

        }

        @Override
        public void onDistributionClick() {

        }
    }

    public interface RepairCoverListener {
        void onCancelClick();
        void onSelectAllClick(boolean toggled);
        void onAcceptanceClick();
        void onDistributionClick();
    }

    private void initViews() {
        rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);

        // Inflated against rootView to get layout params but not attached until addView. It starts
        // GONE, so nothing shows until show is called.
        coverView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.cover_repair_view, rootView, false);
        coverView.setVisibility(View.GONE);
        topView = coverView.findViewById(R.id.cover_view_top);
        bottomView = coverView.findViewById(R.id.cover_view_bottom);
        coverView.setVisibility(View.GONE);

        rootView.addView(coverView);

        titleText = topView.findViewById(R.id.tv_cover_title);

        cancelText = topView.findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides at once, then tells the listener.
                hide();
                if (listener != null) {
                    listener.onCancelClick();
                }
            }
        });

        TextView selectAllText = topView.findViewById(R.id.tv_select_all);
        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is kept across show and hide. From false, the first tap gives true
                // and keeps the cover; the second gives false and slides the cover out before the
                // listener receives false.
                selectAllToggled = !selectAllToggled;
                if (!selectAllToggled) {
                    hideCover(true);
                }
                if (listener != null) {
                    listener.onSelectAllClick(selectAllToggled);
                }
            }
        });

        View acceptanceView = bottomView.findViewById(R.id.tv_acceptance);
        acceptanceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAcceptanceClick();
                }
            }
        });

        distributionView = bottomView.findViewById(R.id.tv_distribution);
        distributionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDistributionClick();
                }
            }
        });
    }

    public RepairCover attachTo(AppCompatActivity activity) {
        this.activity = activity;
        initViews();
        return this;
    }

    public void hide() {
        hideCover(false);
    }

    public void hideCover(boolean showAnim) {
        if (showAnim) {
            // The whole cover becomes GONE only when the top bar's slide from 0 to -200 ends, so
            // it stays visible during the slide.
            Animation anim = AnimationFactory.slideAnimation(0, -200);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    coverView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            topView.startAnimation(anim);
        } else {
            coverView.setVisibility(View.GONE);
        }
    }

    public RepairCover setDistributionVisible(Boolean visible) {
        // A null Boolean throws NullPointerException when it is unboxed here; this also needs
        // attachTo to have run first.
        distributionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public RepairCover setListener(RepairCoverListener listener) {
        this.listener = listener;
        return this;
    }

    public RepairCover setTitle(String title) {
        // Needs attachTo first, since titleText is found in initViews.
        titleText.setText(title);
        return this;
    }

    public void show() {
        // Returns early when already visible, so the slide-in is not replayed.
        if (coverView.getVisibility() == View.VISIBLE) {
            return;
        }
        coverView.setVisibility(View.VISIBLE);
        // The whole cover is made visible, but only the top bar is animated, from -100 to 0.
        Animation anim = AnimationFactory.slideAnimation(-100, 0);
        topView.startAnimation(anim);
    }
}
