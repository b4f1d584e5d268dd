/*
 * Fetches the custom AppSD list from the server and stores it locally. It does not update the UI
 * directly, so the UI has to read the stored list through its own listener.
 */
package ucux.app.push2.cmd;

import java.util.List;

import rx.Observable;
import rx.functions.Actions;
import rx.functions.Func1;

import ucux.app.biz.SessionBiz;
import ucux.app.push2.SingleCommand;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.common.BasePushMsg;
import ucux.entity.session.sd.AppSD;
import ucux.frame.api.OtherApi;

/**
 * 只做缓存，UI通过动态监听一次获取缓存内容
 */
public class GetCustomSD extends SingleCommand {

    @SuppressWarnings("ConstantConditions")
    public GetCustomSD(BasePushMsg pushMessageModel) {
        super(pushMessageModel);
    }

    @Override
    public void execute() throws Exception {
        Observable<List<AppSD>> observable = OtherApi.getCustomAppSdListAsync();
        // The map step does the storing and then emits null, because nothing downstream reads the
        // value.
        observable.map(new Func1<List<AppSD>, List<AppSD>>() {
            @Override
            public List<AppSD> call(List<AppSD> appSDList) {
                SessionBiz.insertOrReplaceCustomAppSDsAndNotifyUIChange(appSDList, true);
                return null;
            }
        }).compose(new ApiScheduler<List<AppSD>>()).subscribe(Actions.empty(), Actions.empty());
    }
}
