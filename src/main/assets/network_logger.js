(function () {
    /* Page side of the AndroidNetworkLogger bridge (perf mode): each XHR and fetch of the page is reported once it ends. */
    if (!window.AndroidNetworkLogger || window.__networkLoggerOn) return;
    window.__networkLoggerOn = true;
    function report(entry, start) {
        entry.ms = Date.now() - start;
        try { AndroidNetworkLogger.logRequest(JSON.stringify(entry)); } catch (e) {}
    }
    var open = XMLHttpRequest.prototype.open, send = XMLHttpRequest.prototype.send;
    XMLHttpRequest.prototype.open = function (method, url) {
        this.__request = { type: 'xhr', method: method, url: String(url) };
        return open.apply(this, arguments);
    };
    XMLHttpRequest.prototype.send = function () {
        var xhr = this, start = Date.now();
        xhr.addEventListener('loadend', function () {
            if (xhr.__request) { xhr.__request.status = xhr.status; report(xhr.__request, start); }
        });
        return send.apply(this, arguments);
    };
    if (window.fetch) {
        var fetch = window.fetch;
        window.fetch = function (input, init) {
            var start = Date.now();
            var entry = { type: 'fetch', method: (init && init.method) || 'GET', url: String((input && input.url) || input) };
            return fetch.apply(this, arguments).then(function (response) {
                entry.status = response.status; report(entry, start); return response;
            }, function (error) {
                entry.error = String(error); report(entry, start); throw error;
            });
        };
    }
})();
