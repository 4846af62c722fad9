/*
 * List adapter that binds each CabinetModel to a grid cell showing its name with box quantity and
 * its series number. In the third text view it shows either the BP code or a revoke notice when
 * the cabinet's name is in the revoked-names list. Data comes in through the two setters, and
 * getView reuses recycled cells through a view holder.
 */
package app.maintenance.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsafen.cn.datamodel.maintenance.CabinetModel;
import com.melsafen.cn.maintenance.R;

import java.util.ArrayList;

public class CabinetListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<CabinetModel> cabinets;
    /**
     * Starts as an empty list so getView can loop over it safely when only setCabinets has been
     * called.
     */
    private ArrayList<String> revokedNames = new ArrayList<>();

    public CabinetListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Neither setter notifies the list, so the caller has to trigger a refresh after swapping
     * data.
     */
    public void setCabinets(ArrayList<CabinetModel> cabinets) {
        this.cabinets = cabinets;
    }

    /**
     * Replaces both lists together so the revoke markers match the cabinets being shown.
     */
    public void setCabinetsWithRevokes(ArrayList<CabinetModel> cabinets, ArrayList<String> revokedCabinetNames) {
        this.cabinets = cabinets;
        this.revokedNames = revokedCabinetNames;
    }

    @Override
    public int getCount() {
        if (cabinets == null) return 0;
        else return cabinets.size();
    }

    @Override
    public Object getItem(int position) {
        // Assumes cabinets has been set; getCount returns 0 while it is null, so a list view
        // normally never asks for an item then.
        return cabinets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class CabinetViewHolder {
        TextView cabinetName, bpCode, uniqueText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CabinetViewHolder holder = null;
        // A recycled cell already carries its holder in the tag, which skips the findViewById
        // lookups.
        View view = convertView;
        if (null == view) {
            view = inflater.inflate(R.layout.resetvmc_cabinet_grid_item, null);
            holder = new CabinetViewHolder();
            holder.cabinetName = (TextView) view.findViewById(R.id.tv_cabinetName);
            holder.bpCode = (TextView) view.findViewById(R.id.tv_bpCode);
            holder.uniqueText = (TextView) view.findViewById(R.id.tv_unique);
            view.setTag(holder);
        } else {
            holder = (CabinetViewHolder) view.getTag();
        }

        CabinetModel model = cabinets.get(position);
        holder.cabinetName.setText(context.getString(R.string.maintain_cabinet_var, model.getCabinetName(), model.getBoxQty()));
        holder.uniqueText.setText(context.getString(R.string.maintain_seq_var, model.getSeriesNumber()));
        boolean there = false;
        // Exact, case-sensitive String.equals match of cabinet names. For example, revoked ["A1"]
        // marks only the cabinet named "A1", not "a1".
        for (String s: revokedNames) {
            if(s.equals(model.getCabinetName())) {
                there = true;
                break;
            }
        }
        // Both branches set bpCode, which keeps a recycled cell from showing the previous row's
        // text.
        if (there)
            holder.bpCode.setText(context.getString(R.string.maintain_will_revoke));
        else
            holder.bpCode.setText(context.getString(R.string.maintain_bp_var, model.getBpCode()));

        return view;
    }


}
