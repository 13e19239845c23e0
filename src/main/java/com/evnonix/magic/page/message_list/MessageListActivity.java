/*
 * Shows promotion notices as a paged list and opens a notice's link when its row is tapped.
 * createAdapter supplies the list adapter, which draws rows through an item binder.
 * createPresenter supplies a loader that fetches the notices and pulls the item list out of each
 * response. onItemClick treats each row's item as one of those notices.
 */
package com.evnonix.magic.page.message_list;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.magic.R;
import com.evnonix.magic.api.MiscApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.app.Router;
import com.evnonix.magic.common.adapter.BaseListAdapter;
import com.evnonix.magic.common.adapter.DataListAdapter;
import com.evnonix.magic.common.activity.BaseListViewActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.activity.ToolbarStyle;
import com.evnonix.magic.common.data.DataSource;
import com.evnonix.magic.common.data.PagedDataSource;

import java.util.List;

import rx.Observable;

@Route(route = "message/list")
public class MessageListActivity extends BaseListViewActivity {

    @Bind(R.id.iv_message_list_line)
    ImageView mImageViewLine;

    @Override
    protected final BaseListAdapter createAdapter() {
        DataListAdapter dataListAdapter = new DataListAdapter(this, R.layout.adapter_message_list_item);
        // The binder takes the adapter as well as the activity, so the adapter has to exist before
        // the binder is made.
        dataListAdapter.setItemBinder(MessageItemBinder.create(this, dataListAdapter));
        return dataListAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarStyle(ToolbarStyle.RETURN_TITLE, "消息");
        setTitle("青禾管家公告");
        setContentView(R.layout.activity_message_list);
        // Binding has to come after setContentView, because the generated binder looks up the
        // required line image by id and fails if the layout is not in place yet.
        ButterKnife.bind(this);
    }

    @Override
    protected final DataSource createPresenter() {
        return new PromoteListLoader();
    }

    @Override
    protected final void onItemClick(View view, int position, Object item) {
        super.onItemClick(view, position, item);
        // The items come from PromoteListLoader, so each row item is a PromoteItem; the cast would
        // fail on any other type.
        MiscApi.PromoteItem promoteItem = (MiscApi.PromoteItem) item;
        Router.getInstance().open(this, promoteItem.link);
    }

    private final class PromoteListLoader extends PagedDataSource<MiscApi.PromoteItem> {
        /**
         * Each loader gets its own API instance, built from the app-wide rest adapter.
         */
        private MiscApi api = AppContainer.getInstance().getRestAdapter().create(MiscApi.class);

        PromoteListLoader() {
            // Passes 20 as the page size to the paged source.
            super(20);
        }

        @Override
        protected final Observable requestPage(int page, int size) {
            return api.getPromoteNotice();
        }

        @Override
        protected final void interceptError(Throwable e) {
            super.interceptError(e);
        }

        @Override
        protected final List<MiscApi.PromoteItem> parseItems(Object data) {
            // Each response is the PromoteItemList returned by getPromoteNotice, and its
            // promotiones field becomes the page's items.
            return ((MiscApi.PromoteItemList) data).promotiones;
        }
    }


}
