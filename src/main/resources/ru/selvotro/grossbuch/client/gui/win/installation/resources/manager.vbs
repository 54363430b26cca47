' Start-menu shortcuts of the program (Windows). WinInstall copies this script into the program
' folder, the icons into its "icons" subfolder, and runs "wscript manager.vbs install".
' The file is stored in the Windows-1251 code page, as WSH reads scripts in the ANSI code page.
'   install            creates the shortcuts below and the "ok" mark that WinInstall.isFullInstalled checks
'   reinstall          removes and creates the shortcuts again
'   clean              deletes the temporary files (the "tmp" subfolder)
'   uninstall          removes the shortcuts and the program files, keeping the user data folder "data"
'   completeuninstall  removes the shortcuts and the whole program folder with the user data
Option Explicit

Const TITLE = "Управление программой"
Dim fso, shell, root, menu, action
Set fso = CreateObject("Scripting.FileSystemObject")
Set shell = CreateObject("WScript.Shell")
root = fso.GetParentFolderName(WScript.ScriptFullName)
menu = fso.BuildPath(shell.SpecialFolders("Programs"), fso.GetFileName(root))

action = "install"
If WScript.Arguments.Count > 0 Then action = LCase(WScript.Arguments(0))

Select Case action
	Case "install"
		Install
	Case "reinstall"
		RemoveShortcuts
		Install
	Case "clean"
		If Ask("Удалить временные файлы программы?") Then
			DeleteFolder fso.BuildPath(root, "tmp")
			MsgBox "Временные файлы удалены.", vbInformation, TITLE
		End If
	Case "uninstall"
		If Ask("Удалить программу? Ваши данные (папка data) будут сохранены.") Then
			RemoveShortcuts
			RemoveProgram False
		End If
	Case "completeuninstall"
		If Ask("Удалить программу вместе со всеми данными? Восстановить их будет невозможно.") Then
			RemoveShortcuts
			RemoveProgram True
		End If
	Case Else
		MsgBox "Неизвестная команда: " & action, vbExclamation, TITLE
End Select

Function Ask(text)
	Ask = (MsgBox(text, vbYesNo + vbQuestion, TITLE) = vbYes)
End Function

Sub Install
	If Not fso.FolderExists(menu) Then fso.CreateFolder menu
	AddShortcut "Очистка временных файлов", "clean"
	AddShortcut "Восстановление ярлыков", "reinstall"
	AddShortcut "Удаление программы", "uninstall"
	AddShortcut "Полное удаление программы и данных", "completeuninstall"
	fso.CreateTextFile(fso.BuildPath(root, "ok"), True).Close
End Sub

Sub AddShortcut(name, command)
	Dim link
	Set link = shell.CreateShortcut(fso.BuildPath(menu, name & ".lnk"))
	link.TargetPath = "wscript.exe"
	link.Arguments = """" & WScript.ScriptFullName & """ " & command
	link.WorkingDirectory = root
	link.IconLocation = fso.BuildPath(fso.BuildPath(root, "icons"), command & ".ico") & ",0"
	link.Save
End Sub

Sub RemoveShortcuts
	DeleteFolder menu
	If fso.FileExists(fso.BuildPath(root, "ok")) Then fso.DeleteFile fso.BuildPath(root, "ok"), True
End Sub

Sub RemoveProgram(withData)
	Dim item
	On Error Resume Next
	For Each item In fso.GetFolder(root).SubFolders
		If withData Or LCase(item.Name) <> "data" Then item.Delete True
	Next
	For Each item In fso.GetFolder(root).Files
		item.Delete True
	Next
	If withData Then fso.DeleteFolder root, True
	On Error GoTo 0
End Sub

Sub DeleteFolder(path)
	If fso.FolderExists(path) Then fso.DeleteFolder path, True
End Sub
