/*
 * Shows a 进京证 summary fetched from MiscApi and lets the user continue to the car licence editor.
 * BaseModelActivity obtains its data source from createPresenter; BriefLoader supplies the request
 * observable, and when data arrives onModelChanged reads the brief from that same presenter, fills
 * the delivery mode, time and a formatted price line, then hands control to the base class.
 */
package com.evnonix.magic.page.create_order.jinjingzheng;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.magic.R;
import com.evnonix.magic.api.MiscApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.common.activity.BaseModelActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.activity.ToolbarStyle;
import com.evnonix.magic.common.data.AbstractLoadTask;
import com.evnonix.magic.common.data.DataSource;
import com.evnonix.magic.utils.MoneyFormatter;

import rx.Observable;

@Route(route = "order/jinjingzheng/intro")
public class JinJingZhengIntroActivity extends BaseModelActivity {
    /**
     * Opens the licence editor and finishes this screen, so back from the editor does not return
     * here.
     */
    @OnClick(R.id.btn_next)
    void onNextClick() {
        Intent intent = new Intent(this, JinJingZhengCarLicenceEditActivity.class);
        startActivity(intent);
        finish();
    }
    @Bind(R.id.tv_jinjingzheng_confirm_price)
    TextView mTextViewPrice;

    @Bind(R.id.tv_jinjingzheng_confirm_deliver_type)
    TextView mTextViewDeliverType;

    @Bind(R.id.tv_jinjingzheng_confirm_time)
    TextView mTextViewTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarStyle(ToolbarStyle.RETURN_TITLE);
        setTitle("进京证");
        setContentView(R.layout.activity_jinjingzheng_intro);
        ButterKnife.bind(this);

    }

    @Override
    protected final DataSource createPresenter() {
        return new BriefLoader();
    }

    private final class BriefLoader extends AbstractLoadTask<MiscApi.JinJingZhengBriefResponse> {

        @Override
        protected final Observable<MiscApi.JinJingZhengBriefResponse> createObservable() {
            // Each call builds a MiscApi proxy from the shared rest adapter; the argument 5 is
            // passed as given.
            return AppContainer.getInstance()
                    .getRestAdapter()
                    .create(MiscApi.class)
                    .getJinJingZhengBrief(5);
        }

    }

    @Override
    public final void onModelChanged(DataSource presenter) {
        // Relies on the presenter being the BriefLoader from createPresenter and on its data
        // already being loaded.
        MiscApi.JinJingZhengBrief brief = ((BriefLoader) getPresenter()).getData().brief;

        mTextViewDeliverType.setText(brief.deliverMode);
        mTextViewTime.setText(brief.time);

        // The price line is assembled as ¥, then the formatted price, then /次 and the validity
        // period in full-width brackets.
        SpannableStringBuilder builder = new SpannableStringBuilder("¥");
        SpannableStringBuilder priceBuilder = new SpannableStringBuilder(MoneyFormatter.formatCents(brief.price) + "");

        // The span covers only the price text, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended
        // afterwards from taking the color.
        priceBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.a)), 0, priceBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(priceBuilder);
        builder.append("/次").append("（").append(brief.validityPeriod).append("）");
        mTextViewPrice.setText(builder);

        // Called after the views are filled, so the base class acts on a complete screen.
        super.onModelChanged(presenter);
    }
}
