/* Panel window: a window-like panel; its buttons post through hidden command buttons. */
var PanelWindow = {
    show: function (id) {
        var panel = document.getElementById(id);
        if (panel) {
            panel.style.display = 'block';
        }
    },
    hide: function (id) {
        var panel = document.getElementById(id);
        if (panel) {
            panel.style.display = 'none';
        }
    }
};
