/*
 * Keeps one process-wide store of the lines for the logged-in account and of the line the user
 * picked. loadLines returns an Observable that, once subscribed, fetches the lines for the stored
 * account name, sorts them by line id and replaces the cached list. reset clears both the list and
 * the selection. getSelectedLine never returns null and falls back to a placeholder line.
 */
package com.melsafen.cn.daily.binxiang;

import io.reactivex.Observable;

import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.bean.OrgBeanOfDaily;
import com.melsafen.cn.datamodel.transfer.LineModelNew;

import app.api.UserApi;
import app.http.RequestHelper;
import app.http.store.UserSessionPrefs;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LineManager {
    private LineManager() {
    }

    /**
     * Eagerly created single instance; the constructor is private, so getInstance is the only way
     * to reach it.
     */
    private static final LineManager INSTANCE = new LineManager();

    public static LineManager getInstance() {
        return INSTANCE;
    }


    /**
     * Null until reset or a subscribed loadLines runs. loadLines assigns a new list object rather
     * than refilling the old one.
     */
    private List<OrgBeanOfDaily.Body.Compnay.Line> lines;

    public void reset() {
        lines = new ArrayList<OrgBeanOfDaily.Body.Compnay.Line>();
        selectedLine = null;
    }

    public List<OrgBeanOfDaily.Body.Compnay.Line> getLines() {
        return lines;
    }

    private OrgBeanOfDaily.Body.Compnay.Line selectedLine;

    public OrgBeanOfDaily.Body.Compnay.Line getSelectedLine() {
        // The placeholder with id -1 is stored, so later calls return that same object until
        // setSelectedLine or reset replaces it. OrderHistoryActivity therefore sends -1 as its
        // line id when nothing was picked.
        if (selectedLine == null) {
            selectedLine=new OrgBeanOfDaily.Body.Compnay.Line();
            selectedLine.setLineOrgId(-1);
            selectedLine.setLineOrgName("未选择线路");
        }
        return selectedLine;
    }

    public Observable<List<OrgBeanOfDaily.Body.Compnay.Line>> loadLines(BaseActivity activity){
        String account =new UserSessionPrefs(activity).getAccount();
        RequestBean request = new UserApi(activity).getTileLinesByLoginName(account);
        // The cached list is assigned inside map, so getLines reflects a load only after a
        // response has arrived for a subscriber.
        return  RequestHelper.getInstance().requestObjectSilent(activity, request, LineModelNew.class, false)
                .map(new Function<LineModelNew,  List<OrgBeanOfDaily.Body.Compnay.Line>>(){
                    @Override
                    public List<OrgBeanOfDaily.Body.Compnay.Line> apply(LineModelNew lineModel) {
                        List<LineModelNew.Line>  list =   lineModel.getBody();
                        lines=new ArrayList<OrgBeanOfDaily.Body.Compnay.Line>();
                        // A null or empty body leaves lines as a new empty list, which is also
                        // returned downstream.
                        if (list != null && list.size() > 0) {
                            // Sorts the response list in place, ascending by line id; for example,
                            // ids 7, 2, 5 become 2, 5, 7.
                            Collections.sort(list, new Comparator<LineModelNew.Line>() {
                                @Override
                                public int  compare(final LineModelNew.Line left, final LineModelNew.Line  right) {
                                    int lineId1=left.getLineId();
                                    int lineId2=right.getLineId();
                                    if (lineId1>lineId2){
                                        return 1;
                                    }else  if (lineId1==lineId2){
                                        return 0;
                                    }else {
                                        return -1;
                                    }
                                }
                            });
                            for(LineModelNew.Line line:list){
                                // Only the id and the name carry over into the cached Line
                                // objects.
                                lines.add(new OrgBeanOfDaily.Body.Compnay.Line(line.getLineId(),line.getLineName()));
                            }
                        }
                        return   lines;
                    }
                });
    }

    public void setSelectedLine(OrgBeanOfDaily.Body.Compnay.Line selectedLine) {
        this.selectedLine = selectedLine;
    }
}
