/* Border container: the helpers its page scripts call. */
var WBSN = window.WBSN || {};
WBSN.Dom = WBSN.Dom || {
    /* the elements under root (default the document) with the given tag (default any) and css class */
    getElementsByClass: function (className, root, tag) {
        var all = (root || document).getElementsByTagName(tag || '*'), found = [];
        for (var i = 0; i < all.length; i++) {
            if ((' ' + all[i].className + ' ').indexOf(' ' + className + ' ') >= 0) {
                found.push(all[i]);
            }
        }
        return found;
    }
};
WBSN.Event = WBSN.Event || {};
WBSN.Event.addWindowLoadEvent = WBSN.Event.addWindowLoadEvent || function (win, fn) {
    win.addEventListener('load', fn);
};
WBSN.Event.addWindowUnloadEvent = WBSN.Event.addWindowUnloadEvent || function (win, fn) {
    win.addEventListener('unload', fn);
};
