/* Error slider: the message area (ersContent) is shown when it holds text. */
var ErrorSlider = {
    show: function () {
        var container = document.getElementById('ersContainer');
        if (container) {
            container.style.display = 'block';
        }
    },
    hide: function () {
        var container = document.getElementById('ersContainer');
        if (container) {
            container.style.display = 'none';
        }
    },
    refresh: function () {
        var content = document.getElementById('ersContent');
        if (content && content.innerHTML.replace(/<[^>]*>|\s|&nbsp;/g, '').length > 0) {
            ErrorSlider.show();
        } else {
            ErrorSlider.hide();
        }
    }
};
if (window.addEventListener) {
    window.addEventListener('load', ErrorSlider.refresh, false);
} else if (window.attachEvent) {
    window.attachEvent('onload', ErrorSlider.refresh);
}
