' Runs a program with administrator rights (the Windows Vista UAC prompt).
' Usage: wscript elevate.vbs program [arguments...]; started by elevate.cmd.
Option Explicit
Dim args, params, i, shell, fso
Set args = WScript.Arguments
If args.Count = 0 Then WScript.Quit 1
params = ""
For i = 1 To args.Count - 1
    params = params & " """ & args(i) & """"
Next
Set fso = CreateObject("Scripting.FileSystemObject")
Set shell = CreateObject("Shell.Application")
shell.ShellExecute args(0), params, fso.GetParentFolderName(WScript.ScriptFullName), "runas", 1
