@echo off
rem Runs the given command with administrator rights (Windows Vista UAC prompt).
rem Usage: elevate.cmd program [arguments...], e.g. elevate.cmd java -jar setup.jar
rem Installer writes this file and elevate.vbs into the same folder.
wscript.exe //nologo "%~dp0elevate.vbs" %*
