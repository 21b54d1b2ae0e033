/* Multi-part buttons: the state is carried by the css classes mpBtn3_normal/_over/_down/_disabled. */
var mpButton3 = {
    setState: function (el, state) {
        if (this.isDisabled(el)) {
            return;
        }
        el.className = el.className.replace(/\bmpBtn3_(normal|over|down)\b/g, '') + ' mpBtn3_' + state;
        el.className = el.className.replace(/\s+/g, ' ');
    },
    isDisabled: function (el) {
        return /\bmpBtn3_disabled\b/.test(el.className);
    },
    mouseOver: function (el) { this.setState(el, 'over'); },
    mouseOut: function (el) { this.setState(el, 'normal'); },
    mouseDown: function (el) { this.setState(el, 'down'); },
    mouseClick: function (el) { this.setState(el, 'over'); }
};
