package completer

// The completer handed to a CompleterResolver: one thing with concurrent.Completer.
typealias ResultScope = concurrent.Completer
