/*
 * Builds one image item view and loads its picture by URL through ImageLoader. The first
 * constructor makes a compact, center-cropped cell sized by column count. The second makes a cell
 * half the screen width minus 100 px, with optional description and remark text set to the same
 * width. Both constructors end by calling setupView, which inflates the layout, sizes the image
 * and wires its click to the listener, so getItemView is ready once the object exists.
 */
package app.recycler.decor;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.imageloader.ImageLoaderFactory;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melsafen.cn.telraro.R;

import com.bumptech.glide.request.RequestOptions;

/**
 * 显示一张图片的条目视图
 */
public class ConfirmImageView {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 索引
     */
    private int position;

    /**
     * 图片的url
     */
    private String imageUrl;

    /**
     * 列数
     */
    private int columns;

    /**
     * 图片view
     */
    private ImageView imageView;

    /**
     * 布局的view
     */
    private View itemView;

    /**
     * 是否是紧凑界面
     */
    private boolean compact;

    /**
     * 监听器
     */
    private OnItemClickListener listener;

    /**
     * 描述文本
     */
    private String desc;

    /**
     * 描述view
     */
    private TextView descView;

    /**
     * 备注
     */
    private String remark;

    /**
     * 备注view
     */
    private TextView remarkView;


    /**
     * 构造函数
     * @param context 上下文
     * @param position 索引值
     * @param imageUrl 图片的url
     * @param columns 列数
     */
    public ConfirmImageView(Context context, int position, String imageUrl, int columns) {
        this.context = context;
        this.position = position;
        this.imageUrl = imageUrl;
        this.columns = columns;
        // Only this constructor sets compact. The other leaves it false, which makes setupView
        // pick the wider layout.
        this.compact = true;
        setupView();
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param position  索引值
     * @param imageUrl 图片的url
     * @param desc 描述文本
     * @param remark 备注
     */
    public ConfirmImageView(Context context, int position, String imageUrl, String desc, String remark) {
        this.context = context;
        this.position = position;
        this.imageUrl = imageUrl;
        this.desc = desc;
        this.remark = remark;
        setupView();
    }

    /**
     * 列数转换为px
     */
    private int computeWidth(Context context, float columns) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // A fixed 300 px is subtracted before dividing, e.g. a 1080 px screen with 2 columns gives
        // (1080 - 300) / 2 = 390 px.
        int screenW = (int) ((outMetrics.widthPixels-300)/columns);
        return screenW;
    }

    /**
     * 屏幕宽度减去距离，再除以列数
     */
    private int computeWidthWithMargin(Context context, float columns, int distance) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // E.g. a 1080 px screen with distance 100 and 2 columns gives 490 px; the cast truncates
        // the float result.
        int screenW = (int) ((outMetrics.widthPixels-distance)/columns);
        return screenW;
    }

    /**
     * 初始化界面
     */
    private void setupView(){
        if(compact){
            // The layout is inflated with no parent, so getItemView hands back a detached view
            // that the caller must add to a container.
            itemView = LayoutInflater.from(context).inflate(R.layout.confirm_verify_item_img, null);
            imageView = (ImageView) itemView.findViewById(R.id.img_);
            // A single column is sized as two, so a lone image takes half the reduced width
            // instead of all of it.
            if(columns == 1){
                columns = 2;
            }
            int screenWidth = computeWidth(context, columns);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = screenWidth;
            imageView.setLayoutParams(layoutParams);
            // Compact cells are center-cropped to the fixed width. Both modes use the same
            // placeholder and error images and cache both source and transformed results on disk.
            RequestOptions options = new RequestOptions().centerCrop()
                    .placeholder(R.drawable.pic_zhanwei)
                    .error(R.drawable.small_errer_ico)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            ImageLoaderFactory.fromContext(context)
                    .loadUrl(imageUrl)
                    .apply(options)
                    .into(imageView);
        }
        else{
            itemView = LayoutInflater.from(context).inflate(R.layout.confirm_verify_item, null);
            imageView = (ImageView) itemView.findViewById(R.id.img_);

            // This path always uses two columns and a 100 px margin; the columns field is not read
            // here.
            int screenWidth = computeWidthWithMargin(context, 2f, 100);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = screenWidth;
            imageView.setLayoutParams(layoutParams);
            ImageLoaderFactory.fromContext(context)
                    .loadUrl(imageUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.pic_zhanwei)
                            .error(R.drawable.small_errer_ico)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(imageView);

            // The text views are looked up and shown only for non-empty text. Otherwise descView
            // and remarkView stay null and the layout's own visibility applies. The width matches
            // the image so the text wraps within it.
            if(!TextUtils.isEmpty(desc)) {
                descView = itemView.findViewById(R.id.tv_img_desc);
                descView.setVisibility(View.VISIBLE);
                descView.setWidth(screenWidth);
                descView.setText(desc);
            }

            if(!TextUtils.isEmpty(remark)) {
                remarkView = itemView.findViewById(R.id.tv_img_remark);
                remarkView.setVisibility(View.VISIBLE);
                remarkView.setWidth(screenWidth);
                remarkView.setText(remark);
            }
        }

        // The listener is read at click time, so setListener still works after construction. With
        // no listener the click is ignored. The index reported is the position given to the
        // constructor.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(position);
                }
            }
        });

    }

    /**
     * 返回布局的view
     */
    public View getItemView(){
        return itemView;
    }

    /**
     * 返回图片
     */
    public ImageView getImageView(){
        return imageView;
    }

    /**
     * 设置监听器
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 监听器
     */
    public interface OnItemClickListener{

        /**
         * 点击了条目
         * @param position 索引值
         */
        public void onItemClick(int position);

    }

}
