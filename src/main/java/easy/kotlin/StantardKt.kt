package easy.kotlin

import java.util.concurrent.locks.Lock

/**
 * 在特定锁下运行，结束后自动解锁
 *
 * @param lock 锁
 * @param body 需要处理的事件
 * @return 执行结果
 */
inline fun <T> lock(lock: Lock, body: () -> T): T {
    // The lock is taken before the try, so a failed lock() never reaches unlock().
    lock.lock()
    try {
        return body()
    } finally {
        lock.unlock()
    }
}
