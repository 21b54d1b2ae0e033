/* Page error box: hidden by the page once read. */
var PageError = {
    hide: function () {
        var box = document.getElementById('idPageErrorDiv');
        if (box) {
            box.style.display = 'none';
        }
    }
};
