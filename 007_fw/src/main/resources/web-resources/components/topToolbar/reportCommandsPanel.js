/* Report commands: a command may open its result in another window (the form's target) for the
   one post it makes; the target is put back afterwards. */
function changeReportCommandFromTarget(target) {
    var forms = document.forms;
    var value = (target && target != 'null') ? target : '';
    for (var i = 0; i < forms.length; i++) {
        var form = forms[i];
        var previous = form.target;
        form.target = value;
        setTimeout((function (f, p) { return function () { f.target = p; }; })(form, previous), 1000);
    }
    return true;
}
