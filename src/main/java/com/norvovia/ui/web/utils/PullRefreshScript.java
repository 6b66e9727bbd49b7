/*
 * Builds a JavaScript snippet that is injected into a web page and, on each touch start, reports
 * to a bridge on window whether a pull-to-refresh may begin. A numeric token ties each installed
 * listener to one injection. Re-injecting with the same token leaves the existing listener in
 * place. A different token first removes the old touchstart handler and then installs a new one.
 * The snippet evaluates to false when the page has no document root or when an exception is
 * thrown, and to true otherwise.
 */
package com.norvovia.ui.web.utils;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.text.StringsKt;

@StabilityInferred(parameters = 1)
public final class PullRefreshScript {
    public static final int stable = 0;

    @org.jetbrains.annotations.NotNull
    public static final PullRefreshScript INSTANCE = new PullRefreshScript();
    @org.jetbrains.annotations.NotNull
    public static final String LOG_TAG = "ScrollCheckJs ==>";
    @org.jetbrains.annotations.NotNull
    public static final String BRIDGE_NAME = "VzanPullRefresh";

    // 生成注入页面的脚本：touchstart 时判断页面是否处于顶部，并通过 VzanPullRefresh 回传状态
    @org.jetbrains.annotations.NotNull
    public final String buildTrackerScript(long token) {
        // The token is concatenated in as a numeric literal, and trimIndent strips the shared
        // leading whitespace. canRefresh answers false in three cases: the page scrolled over 1
        // px; a node on the composed path, or on the parent chain that hops shadow roots via host,
        // is a media or form element, editable, or a dialog, or has a class or id word such as
        // modal or popup bounded by space, underscore, hyphen or the end (so "user-popup" blocks
        // but "popups" does not); or any of these nodes has scrollTop over 1. At most 100 nodes
        // are checked.
        return StringsKt.trimIndent("\n        (function() {\n            'use strict';\n            try {\n                if (!document || !document.documentElement) return false;\n\n                var token = " + token + ";\n                var oldTracker = window.__vzanPullRefreshTracker;\n                if (oldTracker && oldTracker.token === token) return true;\n                if (oldTracker && oldTracker.handler) {\n                    document.removeEventListener('touchstart', oldTracker.handler, true);\n                }\n\n                var tracker = {\n                    token: token,\n                    lastState: null,\n                    handler: null\n                };\n\n                function isBlockedElement(element) {\n                    var tagName = (element.tagName || '').toLowerCase();\n                    if (tagName === 'iframe' || tagName === 'canvas' || tagName === 'video' ||\n                        tagName === 'input' || tagName === 'textarea' || tagName === 'select' ||\n                        element.isContentEditable) {\n                        return true;\n                    }\n\n                    var role = (element.getAttribute('role') || '').toLowerCase();\n                    var ariaModal = (element.getAttribute('aria-modal') || '').toLowerCase();\n                    if (tagName === 'dialog' || role === 'dialog' || ariaModal === 'true') {\n                        return true;\n                    }\n\n                    var className = typeof element.className === 'string' ? element.className : '';\n                    var marker = (className + ' ' + (element.id || '')).toLowerCase();\n                    return /(^|[\\s_-])(modal|popup|dialog|drawer|sheet|mask|overlay|popover)([\\s_-]|$)/i.test(marker);\n                }\n\n                function canRefresh(event) {\n                    var rootScrollTop = window.pageYOffset ||\n                        document.documentElement.scrollTop ||\n                        (document.body && document.body.scrollTop) || 0;\n                    if (rootScrollTop > 1) return false;\n\n                    var path = event.composedPath ? event.composedPath() : null;\n                    var element = path && path.length ? path[0] : event.target;\n                    var depth = 0;\n\n                    while (element && depth++ < 100) {\n                        if (element.nodeType === 1) {\n                            if (isBlockedElement(element)) return false;\n                            // scrollTop 本身足以说明该祖先当前已经发生内部滚动，\n                            // 无需 getComputedStyle/getBoundingClientRect 等强制布局读取。\n                            if ((element.scrollTop || 0) > 1) return false;\n                        }\n\n                        if (path && depth < path.length) {\n                            element = path[depth];\n                        } else {\n                            var rootNode = element.getRootNode ? element.getRootNode() : null;\n                            element = element.parentElement ||\n                                (rootNode && rootNode.host ? rootNode.host : null);\n                        }\n                    }\n                    return true;\n                }\n\n                tracker.handler = function(event) {\n                    var nextState = canRefresh(event);\n                    if (window.VzanPullRefresh && window.VzanPullRefresh.updateTopState) {\n                        window.VzanPullRefresh.updateTopState(token, nextState);\n                    }\n                };\n\n                document.addEventListener('touchstart', tracker.handler, {\n                    capture: true,\n                    passive: true\n                });\n                window.__vzanPullRefreshTracker = tracker;\n                return true;\n            } catch (_) {\n                return false;\n            }\n        })();\n    ");
    }
}
