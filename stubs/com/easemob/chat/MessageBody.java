// Stand-in for com.easemob.chat.MessageBody (Easemob chat SDK 2.x), written for this project's callers.
package com.easemob.chat;

public abstract class MessageBody {
}
