/*
 * Builds a new Info whose content is the forwarded item serialized to JSON, then opens the info
 * send screen with it.
 */
package ucux.app.views.share;

import android.content.Context;

import com.fenrovio.integration.converter.FastJsonKt;

import java.util.List;

import ucux.app.biz.ForwordBiz;
import ucux.app.biz.InfoBiz;
import ucux.app.biz.SDBiz;
import ucux.app.utils.IntentUtil;
import ucux.entity.content.BaseContent;
import ucux.entity.session.sd.AppSD;
import ucux.entity.session.sd.Info;

public class ShareUtil {

    /**
     * If exactly one sendable app entry exists, the Info is bound to its BID and the screen opens
     * with mode 1. With zero or several entries it uses BID 0 and mode 2. InfoTypeID 1 is set in
     * both branches.
     */
    public static void shareToInfo(Context context,BaseContent baseContent){
        List<AppSD> applist = SDBiz.getAppSdListCanSend(1);
        if(applist.size()==1) {
            Info info = InfoBiz.createNewInfo(applist.get(0).getBID());
            info.setInfoTypeID(1);
            info.setCont(FastJsonKt.toJson(ForwordBiz.getUXForwardInfoContent(baseContent,false)));
            IntentUtil.runInfoSendActy(context,info, 1);
        }else {
            Info info = InfoBiz.createNewInfo(0);
            info.setInfoTypeID(1);
            info.setCont(FastJsonKt.toJson(ForwordBiz.getUXForwardInfoContent(baseContent,false)));
            IntentUtil.runInfoSendActy(context,info, 2);
        }
    }
}
