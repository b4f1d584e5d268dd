/*
 * Demo screen that binds hand-built chart and system-message contents to their two custom views.
 * It also offers a static builder that wraps the same mock contents as SysMsg records with JSON
 * bodies. The chart content fills every part the chart view can show: header titles, a
 * description, a rate block with circles and items, buttons and links.
 */
package ucux.app.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenrovio.integration.converter.FastJsonKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ucux.app.R;
import ucux.app.views.widgets.ChartContentView;
import ucux.app.views.widgets.SysMsgContentView;
import ucux.entity.base.SysMsg;
import ucux.entity.content.ChartContent;
import ucux.entity.content.SysMsgContent;

public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ChartContentView chartContentView=(ChartContentView)this.findViewById(R.id.chart_view);
        SysMsgContentView sysMsgContentView=(SysMsgContentView)this.findViewById(R.id.sys_msg_view);
        chartContentView.bindValue(mockChartContent());
        sysMsgContentView.bindValue(mockSysMsgContent());

        mockSysMsgList();
    }

    /**
     * Each call builds fresh mocks and serialises them with FastJson into the records' content
     * field. The record types 16 and 17 match the types set on the chart and system-message
     * contents, and the IDs are 0 and 1.
     */
    public static List<SysMsg> mockSysMsgList(){
        String chartJson= FastJsonKt.toJson(mockChartContent());
        String sysMsgJson=FastJsonKt.toJson(mockSysMsgContent());

        SysMsg msg1=new SysMsg();
        msg1.setMsgID(0L);
        msg1.setType(16);
        msg1.setCont(chartJson);

        SysMsg msg2=new SysMsg();
        msg2.setMsgID(1L);
        msg2.setType(17);
        msg2.setCont(sysMsgJson);

        List<SysMsg> list=new ArrayList<>();
        list.add(msg1);
        list.add(msg2);

        return list;
    }

    /**
     * The date is taken when the method is called, so each call yields a different timestamp.
     */
    private static SysMsgContent mockSysMsgContent(){
        SysMsgContent content=new SysMsgContent();
        content.setTitle("2016级3班");
        content.setDesc("上学");
        content.setDate(new Date());
        content.setType(17);
        return content;
    }

    /**
     * Assembles a type-16 chart: three header titles, a description line, a rate block, two
     * buttons and two links.
     */
    private static ChartContent mockChartContent(){
        ChartContent chartContent=new ChartContent();

        List<ChartContent.ChartContentBase> commonTitleList=new ArrayList<>();
        ChartContent.ChartContentBase title1=new ChartContent.ChartContentBase();
        title1.setTitle("2016级3班");
        ChartContent.ChartContentBase title2=new ChartContent.ChartContentBase();
        title2.setTitle("【上学】");
        ChartContent.ChartContentBase title3=new ChartContent.ChartContentBase();
        title3.setTitle("2016-10-24");

        commonTitleList.add(title1);
        commonTitleList.add(title2);
        commonTitleList.add(title3);

        chartContent.setTitles(commonTitleList);

        // The description reuses ChartContentBase and carries its text in the title field.
        ChartContent.ChartContentBase chartDesc=new ChartContent.ChartContentBase();
        chartDesc.setTitle("一起使用优课优信吧,一起使用优课优信吧,一起使用优课优信吧,一起使用优课优信吧");
        chartContent.setChartDesc(chartDesc);

        // The rate is plain display text ("87%") with a caption; it is not a number the view
        // computes.
        ChartContent.ChartContentRate chartRate=new ChartContent.ChartContentRate();
        chartRate.setRate("87%");
        chartRate.setDesc("出勤率");

        // Circle entries carry a value text and a hex colour string each: "30" in #ff00ff and "40"
        // in #ff0000.
        List<ChartContent.ChartContentBase> circleList=new ArrayList<>();
        ChartContent.ChartContentBase circle1=new ChartContent.ChartContentBase();
        circle1.setTitle("30");
        circle1.setTitleColor("#ff00ff");
        circleList.add(circle1);
        ChartContent.ChartContentBase circle2=new ChartContent.ChartContentBase();
        circle2.setTitle("40");
        circle2.setTitleColor("#ff0000");
        circleList.add(circle2);
        chartRate.setCircel(circleList);

        List<ChartContent.ChartContentBase> itemList=new ArrayList<>();
        ChartContent.ChartContentBase item1=new ChartContent.ChartContentBase();
        item1.setTitle("56人");
        item1.setTitleColor("#ff0000");
        item1.setDesc("学生总人数");
        itemList.add(item1);
        ChartContent.ChartContentBase item2=new ChartContent.ChartContentBase();
        item2.setTitle("50人");
        item2.setTitleColor("#00ff00");
        item2.setDesc("实际到校");
        itemList.add(item2);
        // The third item has no title colour, so it exercises the view's handling of a missing
        // colour.
        ChartContent.ChartContentBase item3=new ChartContent.ChartContentBase();
        item3.setTitle("3人");
        item3.setDesc("未打卡");
        itemList.add(item3);

        chartRate.setItems(itemList);

        chartContent.setRate(chartRate);

        List<ChartContent.ChartContentBase> buttonList=new ArrayList<>();
        ChartContent.ChartContentBase button1=new ChartContent.ChartContentBase();
        button1.setTitle("同意");
        buttonList.add(button1);
        ChartContent.ChartContentBase button2=new ChartContent.ChartContentBase();
        button2.setTitle("拒绝");
        buttonList.add(button2);

        // Links put the label in title and the count in desc, for example "未安装家长" with "22人".
        List<ChartContent.ChartContentBase> linkList=new ArrayList<>();
        ChartContent.ChartContentBase link1=new ChartContent.ChartContentBase();
        link1.setTitle("未安装家长");
        link1.setDesc("22人");
        linkList.add(link1);
        ChartContent.ChartContentBase link2=new ChartContent.ChartContentBase();
        link2.setTitle("已安装家长");
        link2.setDesc("20人");
        linkList.add(link2);

        chartContent.setLinks(linkList);
        chartContent.setButtons(buttonList);
        chartContent.setType(16);

        return chartContent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
