/* Page toolbar: a toolbar button that proxies a command of the page's form clicks that command. */
function pageSubmitCommandByProxy(commandId) {
    var command = document.getElementById(commandId);
    if (command) {
        command.click();
    }
}
