/*
 * Banner page holder for SubAppDetail items: createView creates the ChartContentView that UpdateUI
 * later fills with the item's chart content, so the two must be called in that order.
 */
package ucux.app.v4.index;

import android.content.Context;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;

import ucux.app.views.widgets.ChartContentView;
import ucux.entity.common.SubAppDetail;

public class ChartBannerHolderView implements Holder<SubAppDetail> {
    private ChartContentView mChartContentView;
    @Override
    public View createView(Context context) {
        mChartContentView = new ChartContentView(context);
        return mChartContentView;
    }

    @Override
    public void UpdateUI(Context context, int position, SubAppDetail chartInfo) {
        mChartContentView.bindValue(chartInfo.getChartContent());
    }
}
