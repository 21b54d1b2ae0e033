/* Dialog popup layer: opens the page URL held by a dialog window's hidden input in the layer's frame. */
var DialogPopupDiv = {
    open: function (inputId) {
        var input = document.getElementById(inputId);
        var layer = document.getElementById('dialogPopupDiv');
        var shade = document.getElementById('dialogPopupDivShade');
        if (!input || !layer) {
            return false;
        }
        document.getElementById('dialogPopupDivFrame').src = input.value;
        if (shade) {
            shade.style.display = 'block';
        }
        layer.style.display = 'block';
        return false;
    },
    close: function () {
        var layer = document.getElementById('dialogPopupDiv');
        var shade = (window.parent || window).document.getElementById('dialogPopupDivShade');
        var doc = (window.parent || window).document;
        var parentLayer = doc.getElementById('dialogPopupDiv');
        if (parentLayer) {
            parentLayer.style.display = 'none';
            doc.getElementById('dialogPopupDivFrame').src = 'about:blank';
        }
        if (shade) {
            shade.style.display = 'none';
        }
        return false;
    }
};
