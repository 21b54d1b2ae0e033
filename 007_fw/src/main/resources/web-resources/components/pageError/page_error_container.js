/* Page error container: the messages box can be hidden by the page once read. */
var PageErrorContainer = {
    hide: function () {
        var box = document.getElementById('pageErrorTableContainer');
        if (box) {
            box.className = 'visibilityHidden';
        }
    }
};
