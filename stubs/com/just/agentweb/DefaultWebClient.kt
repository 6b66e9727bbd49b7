// Stand-in for AgentWeb (com.just.agentweb): the open-other-page choices of its default client.
package com.just.agentweb

class DefaultWebClient {
    enum class OpenOtherPageWays { DERECT, ASK, DISALLOW }
}
