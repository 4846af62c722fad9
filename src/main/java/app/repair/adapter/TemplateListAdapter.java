/*
 * Lists templates by name for the template-choosing activity and reports each tap with the whole
 * list and the tapped position. The inflater is built once from the activity, and the list is set
 * from outside by reference.
 */
package app.repair.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.repair.HappyChoiceMouldActivity;
import com.melsafen.cn.repair.R;
import com.melsafen.cn.repair.bean.HappyBodyBean;

import java.util.List;

/**
 * 模板列表的适配器
 */
public class TemplateListAdapter extends RecyclerView.Adapter {

    private List<HappyBodyBean> templates;
    private OnTemplateClickListener templateListener;
    private final HappyChoiceMouldActivity activity;
    private final LayoutInflater inflater;

    public interface OnTemplateClickListener {
        void onTemplateClick(List<HappyBodyBean> templates, int position);
    }


    public TemplateListAdapter(HappyChoiceMouldActivity activity) {
        this.activity = activity;
        // Created once here and reused for every row in onCreateViewHolder.
        inflater = LayoutInflater.from(this.activity);
    }

    public void setTemplates(List<HappyBodyBean> templates) {
        // Stores the caller's list without copying it or notifying the view; the caller refreshes
        // the view.
        this.templates = templates;
    }

    public void setOnTemplateClickListener(OnTemplateClickListener templateListener) {
        this.templateListener = templateListener;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when no list has been set, so bind is never reached with a null list.
        return templates != null && this.templates.size() != 0 ? this.templates.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TemplateViewHolder templateViewHolder = (TemplateViewHolder) holder;
        templateViewHolder.bindTemplate(templates.get(position));
        // Rebuilt on each bind with the bound position. The listener is called without a null
        // check, so it must be set before any row can be tapped.
        templateViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templateListener.onTemplateClick(templates, position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TemplateViewHolder(inflater.inflate(R.layout.item_template, parent, false));
    }


    class TemplateViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;

        public TemplateViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_name);
        }

        public void bindTemplate(HappyBodyBean bodyBean) {
            // Only the template name is shown.
            nameView.setText(bodyBean.getTemplateName());
        }
    }
}
