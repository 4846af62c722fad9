/*
 * Loads the account's lines from the server, caches them and opens a picker popup so the user can
 * choose one or several. loadAllLines and loadLines sort the response by line id, save it under
 * the all-lines cache key and pass it to a LoadCallback. chooseLines takes lines from the cache or
 * the server, markCheckedAndShow pre-checks lines chosen earlier, and showPopup opens
 * LinePickerPopup. On confirm the selection goes to the SelectCallback and is saved under the
 * checked-lines key, which the next multi-choice call reads back; activity supplies the context
 * for requests, caching and the popup.
 */
package app.http;

import app.api.UserApi;
import app.http.store.DataLoader;
import app.http.store.UserSessionPrefs;
import app.net.LoggingObserver;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.transfer.LineModelNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LineManager {



    /**
     * 用于显示线路选择弹窗
     */
    private LinePickerPopup popup;

    /**
     * 缓存线路数据
     */
    private DataLoader<LineModelNew.Line> loader;
    public List<LineModelNew.Line> lines=new ArrayList<LineModelNew.Line>();
    public boolean loaded=false;

    /**
     * checkedOnly 为true时优先使用缓存的全部线路
     * maxSelect 表示线路允许选择几条
     */
    private BaseActivity activity;
    private boolean checkedOnly;
    /**
     * Handed to each new popup as the limit on checked items in multi-choice mode; it starts at 0,
     * which makes every click on an unchecked row show the limit toast, so set it before choosing
     * lines.
     */
    private int maxSelect;

    public LineManager(BaseActivity activity){
        this.activity=activity;
    }

    /**
     * Builds a new popup for each call; a confirmed selection goes to callback and is then cached
     * as the checked lines, and with a null callback nothing is forwarded or cached.
     */
    private void showPopup(List<LineModelNew.Line> dataSource, boolean singleChoice, final SelectCallback callback) {

        popup = new LinePickerPopup(activity);
        popup.setMaxSelect(maxSelect);

        popup.setSingleChoice(singleChoice);
        popup.listener = new LinePickerPopup.ConfirmListener() {
            @Override
            public void onConfirm(List<LineModelNew.Line> items) {
                if (items != null) {
                    if (callback != null){
                        callback.onSelected(items);
                        // Saving the confirmed lines lets markCheckedAndShow pre-check them the
                        // next time a multi-choice picker opens.
                        cacheCheckedLines(items);
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        };
        popup.setLines(dataSource);

        if (popup != null) popup.show();
    }

    /**
     * Copies the list and saves it under lines_by_login_name_all; a null list is ignored and the
     * earlier cache stays as it was.
     */
    public void cacheAllLines(List<LineModelNew.Line> lines) {
        if (lines != null) {
            List<LineModelNew.Line> tmp = new ArrayList();
            tmp.clear();
            tmp.addAll(lines);
            loader=new DataLoader(activity,"lines_by_login_name_all");
            loader.save(tmp);
        }
    }

    /**
     * Copies the list, sets checked to true on each element and saves it under
     * lines_by_login_name_checked; addAll copies references only, so the caller's Line objects are
     * marked checked too.
     */
    public void cacheCheckedLines(List<LineModelNew.Line> lines) {
        if (lines != null) {
            List<LineModelNew.Line> tmp = new ArrayList();
            tmp.clear();
            tmp.addAll(lines);
            for (int i = 0; i < tmp.size(); i++) {
                LineModelNew.Line line = tmp.get(i);
                line.checked = true;
            }
            loader=new DataLoader(activity,"lines_by_login_name_checked");
            loader.save(tmp);
        }
    }

    /**
     * Joins the ids of the cached all-lines list with commas and no spaces; for ids 3, 7 and 12 it
     * returns "3,7,12", and an empty cache gives an empty string.
     */
    public String joinLineIds() {
        List<LineModelNew.Line> models = getCachedAllLines();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < models.size(); i++) {
            LineModelNew.Line model = models.get(i);
            int lineId = model.getLineId();
            if (i > 0) buffer.append(",");
            buffer.append(String.valueOf(lineId));
        }

        return buffer.toString();
    }

    /**
     * Returns the saved list, or a new empty list when nothing was saved, so the result is never
     * null.
     */
    public List<LineModelNew.Line> getCachedAllLines() {
        loader=new DataLoader(activity,"lines_by_login_name_all");
        List<LineModelNew.Line> CachedAllLine=loader.load();
        return CachedAllLine==null?new ArrayList():CachedAllLine;
    }

    public List<LineModelNew.Line> getCachedCheckedLines() {
        loader=new DataLoader(activity,"lines_by_login_name_checked");
        List<LineModelNew.Line> cachedCheckedLines=loader.load();
        return cachedCheckedLines==null?new ArrayList():cachedCheckedLines;
    }

    /**
     * 从服务端加载数据
     */
    public interface LoadCallback {
        /**
         * Both load methods call this only with a non-empty list sorted by ascending line id.
         */
        void onLoaded(List<LineModelNew.Line> lines);
    }

    public interface SelectCallback {
        /**
         * Receives the lines the user confirmed; the popup refuses an empty selection and
         * showPopup drops a null one, so the list always has at least one line.
         */
        void onSelected(List<LineModelNew.Line> items);
    }

    /**
     * Requests the lines for the account stored in the session, sorts them by id, caches them as
     * all lines and passes them to callback, which must be non-null. A null or empty body leaves
     * the cache unchanged and never calls callback.
     */
    public void loadAllLines(final LoadCallback callback) {
        final UserSessionPrefs sessionModelNew = new UserSessionPrefs(activity);
        String loginName = sessionModelNew.getAccount();
        UserApi userApi = new UserApi(activity);
        RequestBean searchLineRequestBean = userApi.getTileLinesByLoginName(loginName);
        RequestHelper.getInstance().requestObjectSilent(activity, searchLineRequestBean, LineModelNew.class, false)
                .subscribe(new LoggingObserver<LineModelNew>() {
                    @Override
                    public void onNext(LineModelNew value) {
                        final List<LineModelNew.Line> body = value.getBody();
                        if (body != null && body.size() > 0) {
                            Collections.sort(body, new Comparator<LineModelNew.Line>() {
                                @Override
                                public int compare(LineModelNew.Line o1, LineModelNew.Line o2) {
                                    int id1 = o1.getLineId();
                                    int id2 = o2.getLineId();
                                    // Ascending by id: 12, 3, 7 become 3, 7, 12; Collections.sort
                                    // is stable, so lines with equal ids keep their order.
                                    return id1 > id2 ? 1 : id1 == id2 ? 0 : -1;
                                }
                            });
                            cacheAllLines(body);
                            callback.onLoaded(body);
                        }

                    }
                });
    }

    /**
     * Same flow as loadAllLines, but the request also carries type; the result overwrites the
     * all-lines cache, so later reads of that cache, such as joinLineIds, see only lines of this
     * type.
     */
    public void loadLines(final LoadCallback callback, int type) {
        final UserSessionPrefs sessionModelNew = new UserSessionPrefs(activity);
        String loginName = sessionModelNew.getAccount();
        UserApi userApi = new UserApi(activity);
        RequestBean searchLineRequestBean = userApi.getTileLinesByLoginNameAndType(loginName,type)   ;

        RequestHelper.getInstance().requestObjectSilent(activity, searchLineRequestBean, LineModelNew.class, false)
                .subscribe(new LoggingObserver<LineModelNew>() {
                    @Override
                    public void onNext(LineModelNew value) {
                        final List<LineModelNew.Line> body = value.getBody();
                        if (body != null && body.size() > 0) {
                            Collections.sort(body, new Comparator<LineModelNew.Line>() {
                                @Override
                                public int compare(LineModelNew.Line o1, LineModelNew.Line o2) {
                                    int id1 = o1.getLineId();
                                    int id2 = o2.getLineId();
                                    return id1 > id2 ? 1 : id1 == id2 ? 0 : -1;
                                }
                            });
                            cacheAllLines(body);
                            callback.onLoaded(body);
                        }

                    }
                });
    }

    /**
     * checkedOnly为true时先从缓存取线路，缓存为空再从服务端加载
     */
    public boolean isCheckedOnly() {
        return checkedOnly;
    }

    public void setCheckedOnly(boolean checkedOnly) {
        this.checkedOnly = checkedOnly;
    }

    public int getMaxSelect() {
        return maxSelect;
    }

    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    public void chooseMultipleLines(SelectCallback callback, int type) {
        chooseLines(false, callback, type);
    }

    /**
     * With checkedOnly and a non-empty all-lines cache the popup opens at once from the cache;
     * otherwise it opens only after loadLines returns, and never if the server sends no lines.
     */
    public void chooseLines(final boolean singleChoice, final SelectCallback callback,int type) {

        if(isCheckedOnly()){
            final List<LineModelNew.Line> all = getCachedAllLines();
            if (all != null && all.size() > 0) {
                markCheckedAndShow(all,singleChoice, callback);
            } else {
                loadLines(new LoadCallback() {
                        @Override
                        public void onLoaded(List<LineModelNew.Line> models) {
                            markCheckedAndShow(models,singleChoice, callback);
                        }
                    },type);

            }
        }else{
            loadLines(new LoadCallback() {
                @Override
                public void onLoaded(List<LineModelNew.Line> models) {
                    markCheckedAndShow(models,singleChoice, callback);
                }
            },type);

        }

    }

    /**
     * 将选中的线路标记并且显示
     * @param cachedAllLines
     */
    public void markCheckedAndShow(List<LineModelNew.Line> cachedAllLines, boolean singleChoice, SelectCallback callback) {
        // 标记选中
        //当选择多条线路时才需要进行这个逻辑
        if (!singleChoice) {
            //getCachedCheckedLines()为缓存中已选中的线路，判断它们在当前线路列表是否存在
            final List<LineModelNew.Line> checked = getCachedCheckedLines();
            if (checked != null && checked.size() > 0) {
                for (int i = 0; i < checked.size(); i++) {
                    LineModelNew.Line checkedItem = checked.get(i);
                    int checkedLineId = checkedItem.getLineId();
                    for (int j = 0; j < cachedAllLines.size(); j++) {
                        LineModelNew.Line checkingItem = cachedAllLines.get(j);
                        int id  =checkingItem.getLineId();
                        if (id == checkedLineId) {
                            checkingItem.checked = true;
                        }
                    }
                }
            }
        }

        // In single-choice mode no pre-marking happens, but flags already true on the passed Line
        // objects still show as checked.
        showPopup(cachedAllLines,singleChoice, callback);
    }
}
