package com.norvovia.ui.web.utils

import java.util.concurrent.ConcurrentHashMap

/**
 * This lock is not reentrant. A second acquire of a held key returns null, even for the same
 * caller, until that key is released.
 */
class TicketLock {
    private val tickets = ConcurrentHashMap<String, Any>()

    /**
     * 尝试获取票据
     * @return 成功返回 Ticket 对象，失败返回 null
     */
    fun acquire(key: String): Any? {
        // A fresh object per call lets release compare by identity, so a stale ticket cannot free
        // a newer holder's key.
        val newTicket = Any()
        val existingTicket = tickets.putIfAbsent(key, newTicket)

        // 如果返回 null，说明 put 成功，我们成功申请到了锁
        // 如果返回 existingTicket，说明 key 已存在，申请失败
        return if (existingTicket == null) newTicket else null
    }

    /**
     * 持有者释放票据
     * @param key 资源ID
     * @param ticket 我之前申请到的那个票据对象
     */
    fun release(key: String, ticket: Any) {
        // 核心逻辑：只有当 key 对应的值刚好是我手里拿着的这个 ticket 时才删除
        // 这样可以防止 A 线程释放了 B 线程拿到的锁
        tickets.remove(key, ticket)
    }
}
