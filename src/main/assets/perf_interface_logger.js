(function () {
    /* Page side of the PerfInterface bridge (perf mode): the page's load timings, logged once the load has ended. */
    if (!window.PerfInterface || window.__perfLogged || !window.performance || !performance.timing) return;
    var t = performance.timing, start = t.navigationStart;
    if (!t.loadEventEnd) return;
    window.__perfLogged = true;
    PerfInterface.log(JSON.stringify({
        url: location.href,
        dns: t.domainLookupEnd - t.domainLookupStart,
        connect: t.connectEnd - t.connectStart,
        firstByte: t.responseStart - start,
        domReady: t.domContentLoadedEventEnd - start,
        load: t.loadEventEnd - start,
        resources: performance.getEntriesByType ? performance.getEntriesByType('resource').length : 0
    }));
})();
