/*
 * Lists car brands for the user to pick one during login. BrandListLoader fetches the whole list
 * in one request, and rows are drawn by bindBrandItem through BrandItemBinder. A brand passed in
 * under "brand" is shown checked. Tapping a row returns that brand as the "car_brand" extra with
 * RESULT_OK and closes the screen.
 */
package com.evnonix.magic.page.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.evnonix.magic.R;
import com.evnonix.magic.api.CarApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.common.adapter.BaseListAdapter;
import com.evnonix.magic.common.adapter.DataListAdapter;
import com.evnonix.magic.common.activity.BaseListViewActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.activity.ToolbarStyle;
import com.evnonix.magic.common.data.DataSource;
import com.evnonix.magic.common.data.PagedDataSource;
import com.evnonix.magic.utils.StorageUtils;

import java.util.List;

import rx.Observable;

@Route(route = "user/login/choose_brand")
public class LoginBrandFilterActivity extends BaseListViewActivity
{
    /**
     * The brand passed in by the caller, or null when none was chosen yet; used only to draw the
     * check mark.
     */
    CarApi.CarBrand selectedBrand;

    @Override
    protected final BaseListAdapter createAdapter()
    {
        DataListAdapter adapter = new DataListAdapter<CarApi.CarBrand>(this, R.layout.adapter_login_brand_list_item);
        adapter.setItemBinder(BrandItemBinder.create(this, adapter));
        return adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setToolbarStyle(ToolbarStyle.RETURN_TITLE, "车辆品牌");
        setContentView(R.layout.activity_list);
        // The extra may be absent, which leaves selectedBrand null and every row unchecked.
        selectedBrand = (CarApi.CarBrand) getIntent().getSerializableExtra("brand");
        getListView().addFooterView(View.inflate(this, R.layout.view_login_choose_brand_list_footer, null));
    }

    @Override
    protected final DataSource createPresenter()
    {
        return new BrandListLoader();
    }

    @Override
    protected final void onItemClick(View view, int position, Object item)
    {
        super.onItemClick(view, position, item);
        Intent intent = new Intent();
        // The "car_brand" key is what BaseLoginActivity reads in onActivityResult.
        intent.putExtra("car_brand", (CarApi.CarBrand) item);
        setResult(RESULT_OK, intent);
        finish();
    }

    // Binds one brand row: the first row gets a larger top margin, the selected brand is checked.
    static void bindBrandItem(LoginBrandFilterActivity activity, DataListAdapter adapter, int position, View view,
            Object item)
    {
        CarApi.CarBrand brand = (CarApi.CarBrand) item;
        DataListAdapter.setText(view, R.id.tv_login_brand_title, brand.brand);
        LinearLayout layout = (LinearLayout) DataListAdapter.findView(view, R.id.ll_login_brand_item_container);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // Both branches set the margin because rows are reused: a view first used at position 0
        // with 15 dp must go back to 10 dp when it is reused at a later position.
        if (position == 0)
        {
            layoutParams.setMargins(layoutParams.leftMargin, StorageUtils.dpToPx(activity, 15.0F),
                    layoutParams.rightMargin, layoutParams.bottomMargin);
        }
        else
        {
            layoutParams.setMargins(layoutParams.leftMargin, StorageUtils.dpToPx(activity, 10.0F),
                    layoutParams.rightMargin, layoutParams.bottomMargin);
        }
        // The layout params were changed in place, so a new layout pass is needed for the margin
        // to apply.
        layout.requestLayout();
        // Brands are matched by id, since the brand read from the intent need not be the same
        // object as the list's item.
        if (activity.selectedBrand != null && activity.selectedBrand.id == brand.id)
        {
            // Both states are set explicitly, so a reused row never keeps the previous brand's
            // check mark.
            adapter.setImageResource(view, R.id.iv_brand_state, R.drawable.ic_check_checked);
        }
        else
        {
            adapter.setImageResource(view, R.id.iv_brand_state, R.drawable.ic_check_normal);
        }
    }


    private final class BrandListLoader extends PagedDataSource<CarApi.CarBrand>
    {
        @Override
        protected final Observable requestPage(int pageIndex, int pageSize)
        {
            // pageIndex and pageSize are ignored. The whole brand list comes from one request.
            return AppContainer.getInstance().getRestAdapter().create(CarApi.class).loadCarBrandList();
        }

        @Override
        protected final List<CarApi.CarBrand> parseItems(Object response)
        {
            // The response is expected to be a CarBrandResult whose results list holds the brands.
            return ((CarApi.CarBrandResult) response).results;
        }

        @Override
        protected final boolean hasMore(Object response, List items)
        {
            // Always false: the whole brand list comes in one page, so no page follows it.
            return false;
        }
    }
}
