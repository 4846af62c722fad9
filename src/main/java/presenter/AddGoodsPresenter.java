package presenter;

import com.melsafen.cn.datamodel.stockmanage.PMProductModel;
import com.melsafen.cn.stockmanage.AddGoodsActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.api.GoodFlowApi;

/**
 * Product requests of AddGoodsActivity, and the products of a warehouse grouped by category.
 */
public class AddGoodsPresenter {

    private AddGoodsActivity activity;
    /**
     * The navigation list shows this same list, so it is refilled in place.
     */
    private final List<String> categories = new ArrayList<>();
    private final Map<String, List<PMProductModel>> categoryProductMap = new LinkedHashMap<>();

    public AddGoodsPresenter(AddGoodsActivity activity) {
        this.activity = activity;
    }

    public List<String> getCategories() {
        return categories;
    }

    public Map<String, List<PMProductModel>> getCategoryProductMap() {
        return categoryProductMap;
    }

    public void requestProducts(int repoId) {
        activity.postRequest(0, new GoodFlowApi(activity).productCategoryList(repoId));
    }

    public void queryProducts(String keyword) {
        activity.postRequest(0, new GoodFlowApi(activity).queryProductNew(keyword));
    }

    /**
     * Groups the products by category, in the order the categories first appear.
     */
    public void classifyProducts(List<PMProductModel> products) {
        categoryProductMap.clear();
        if (products == null) {
            return;
        }
        for (PMProductModel product : products) {
            List<PMProductModel> list = categoryProductMap.get(product.getProductCategory());
            if (list == null) {
                list = new ArrayList<>();
                categoryProductMap.put(product.getProductCategory(), list);
            }
            list.add(product);
        }
    }

    /**
     * The categories shown are the keys of the map.
     */
    public void loadCategoryData(Map<String, List<PMProductModel>> map) {
        categories.clear();
        categories.addAll(map.keySet());
    }
}
