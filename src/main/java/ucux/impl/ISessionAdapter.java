/*
 * Extends IMSessionAdapter with a command string and an integer command type.
 */
package ucux.impl;

/**
 * 文件名： ISessionAdapter
 */
public interface ISessionAdapter extends IMSessionAdapter {

    String getCmd();

    int getCmdType();
}
