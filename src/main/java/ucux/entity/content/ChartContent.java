/*
 * Chart-style message content, type 16, built from nested pieces: title and description entries
 * with colors and an action, plus one progress bar made of such entries. Every value is plain text
 * reached through getters and setters, so fastjson fills them by property name. Nothing in these
 * classes interprets colors, rates or actions; they only carry them for whatever renders the
 * chart.
 */
package ucux.entity.content;

import java.io.Serializable;
import java.util.List;

public class ChartContent extends BaseContent {

    private String Action;//点击事件的响应行为
    private List<ChartContentBase> Titles;//头部文字说明
    /**
     * A single entry, unlike the list-valued Titles, Buttons and Links.
     */
    private ChartContentBase ChartDesc;
    private ChartContentRate Rate;//进度条
    private List<ChartContentBase> Buttons;//按钮列表
    private List<ChartContentBase> Links;

    /**
     * Sets Type to 16, the number toRealContent maps to this class, so a directly constructed
     * chart reports the same type as a parsed one.
     */
    public ChartContent() {
        super.Type = 16;
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String action) {
        Action = action;
    }

    /**
     * Getters return the stored references directly. A list whose key is absent from the JSON
     * stays null rather than empty, so callers must check before iterating.
     */
    public List<ChartContentBase> getTitles() {
        return Titles;
    }

    public void setTitles(List<ChartContentBase> titles) {
        Titles = titles;
    }

    public ChartContentBase getChartDesc() {
        return ChartDesc;
    }

    public void setChartDesc(ChartContentBase chartDesc) {
        ChartDesc = chartDesc;
    }

    public ChartContentRate getRate() {
        return Rate;
    }

    public void setRate(ChartContentRate rate) {
        Rate = rate;
    }

    public List<ChartContentBase> getButtons() {
        return Buttons;
    }

    public void setButtons(List<ChartContentBase> buttons) {
        Buttons = buttons;
    }

    public List<ChartContentBase> getLinks() {
        return Links;
    }

    public void setLinks(List<ChartContentBase> links) {
        Links = links;
    }

    /**
     * One text entry with separate colors for title and description and its own action. The same
     * shape serves titles, the chart description, buttons, links and progress-bar nodes and
     * circles.
     */
    public static class ChartContentBase implements Serializable {

        private String Title;
        private String TitleColor;
        private String Desc;
        private String DescColor;
        private String Action;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getTitleColor() {
            return TitleColor;
        }

        public void setTitleColor(String titleColor) {
            TitleColor = titleColor;
        }

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String desc) {
            Desc = desc;
        }

        public String getDescColor() {
            return DescColor;
        }

        public void setDescColor(String descColor) {
            DescColor = descColor;
        }

        public String getAction() {
            return Action;
        }

        public void setAction(String action) {
            Action = action;
        }
    }

    /**
     * Progress-bar description. Like ChartContentBase it must be Serializable, or Java
     * serialization of the enclosing ChartContent fails with NotSerializableException.
     */
    public static class ChartContentRate implements Serializable {

        private String Action;//点击事件的响应行为
        private String BackColor;
        private String BorderColor;
        /**
         * Kept as text exactly as received; no numeric check or parsing happens in this class.
         */
        private String Rate;//百分比
        private String RateColor;//百分比颜色
        private String Desc;//备注
        private String DescColor;//备注颜色
        /**
         * Items and Circel are independent lists; nothing here requires them to have the same
         * length or order.
         */
        private List<ChartContentBase> Items;//进度条上的每个节点
        private List<ChartContentBase> Circel;//每个节点的圆

        public String getRate() {
            return Rate;
        }

        public void setRate(String rate) {
            Rate = rate;
        }

        public String getRateColor() {
            return RateColor;
        }

        public void setRateColor(String rateColor) {
            RateColor = rateColor;
        }

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String desc) {
            Desc = desc;
        }

        public String getDescColor() {
            return DescColor;
        }

        public void setDescColor(String descColor) {
            DescColor = descColor;
        }

        public String getBackColor() {
            return BackColor;
        }

        public void setBackColor(String backColor) {
            BackColor = backColor;
        }

        public String getBorderColor() {
            return BorderColor;
        }

        public void setBorderColor(String borderColor) {
            BorderColor = borderColor;
        }

        public String getAction() {
            return Action;
        }

        public void setAction(String action) {
            Action = action;
        }

        public List<ChartContentBase> getItems() {
            return Items;
        }

        public void setItems(List<ChartContentBase> items) {
            Items = items;
        }

        public List<ChartContentBase> getCircel() {
            return Circel;
        }

        public void setCircel(List<ChartContentBase> circel) {
            Circel = circel;
        }
    }
}
