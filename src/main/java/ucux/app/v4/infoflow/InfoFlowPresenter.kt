/*
 * Loads the info flow for one tab and turns the response into InfoFlowUIData for the view.
 * getInfoFlow maps the API model on the stream, runs it through apiScheduler and reports back
 * through the view: loading on start, then the title bar followed by the items on success, or the
 * error on failure. The returned Subscription lets the caller track or cancel the request.
 */
package ucux.app.v4.infoflow

import android.graphics.Color

import rx.Subscription

import ucux.app.v4.infoflow.template.BaseTemplate
import ucux.app.v4.infoflow.viewmodel.toBaseTempleVM
import ucux.core.app.toColorInt
import ucux.core.content.net.base.apiScheduler
import ucux.entity.common.InfoFlowModel
import ucux.frame.api.PublicApi
import ucux.frame.api.base.ApiSubscriber

class InfoFlowPresenter(val tabId: Long, val view: InfoFlowView) {

    fun getInfoFlow(): Subscription {
        val api = PublicApi.getInfoFlow(tabId)
                .map { t: InfoFlowModel ->
                    val items = t.Flows?.mapNotNull {
                        // Flows that convert to a null view model are dropped, and a null Flows
                        // list becomes an empty list.
                        BaseTemplate.parseToTemple(it).toBaseTempleVM()
                    }
                    InfoFlowUIData(t.Title, t.RightIcon, t.RightAction,
                            t.BackColor.toColorInt(Color.WHITE), items ?: emptyList())
                }

        return api.apiScheduler()
                .subscribe(object : ApiSubscriber<InfoFlowUIData>() {
                    override fun onStart() {
                        super.onStart()
                        view.renderInfoFlowRequestLoading()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        view.renderInfoFlowRequestError(e)
                    }

                    override fun onNext(result: InfoFlowUIData) {
                        super.onNext(result)
                        // The title bar is rendered before the items, so the list background is
                        // set before the new rows appear.
                        view.renderInfoFlowTitleBar(result)
                        view.renderInfoFlowRequestSuccess(result.Items)
                    }
                })
    }
}
