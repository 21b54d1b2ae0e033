/* Product button tray: the clicked button is shown pressed, the others normal; disabled ones stay as they are. */
var ProductTray = {
    btnMouseClick: function (el) {
        if (el.getAttribute('regType') == 'disabled') {
            return false;
        }
        var links = el.parentNode.parentNode.getElementsByTagName('a');
        for (var i = 0; i < links.length; i++) {
            if (links[i].getAttribute('regType') != 'disabled') {
                links[i].className = 'ptrBtn_normal';
            }
        }
        el.className = 'ptrBtn_selected';
        return true;
    }
};
