/* Three way view: the chosen view mode goes into the form's hidden field and the form is posted. */
var ThreeWayView = {
    select: function (hiddenId, mode, el, pressedClass) {
        var hidden = document.getElementById(hiddenId);
        if (!hidden) {
            return;
        }
        el.className = pressedClass;
        hidden.value = mode;
        if (hidden.form) {
            hidden.form.submit();
        }
    }
};
