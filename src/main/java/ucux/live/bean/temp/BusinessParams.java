package ucux.live.bean.temp;

public class BusinessParams {
    public boolean isExecute;//是否执行
    public boolean Pause;//暂停
    public String Msg;//提示信息
    public long Time;//耗时
}
