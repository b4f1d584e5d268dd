package ucux.live.bean.impl;

public interface ICourseDisplay {
    /***
     * 标题
     * @return
     */
    String getTitleText();

    /***
     * 作者
     * @return
     */
    String getAutorNameText();

    /***
     * 价格
     * @return
     */
    String getPriceText();

    double getPrice();

    /***
     * 封面地址
     * @return
     */
    String getCoverUrl();

    /***
     * 默认封面
     * @return
     */
    int getConverDefault();

    /***
     * 课程状态
     * @return
     */
    String getStateText();

    /***
     * 背景颜色
     * @return
     */
    int getStateBgColor();

    String getTimeText();
}
